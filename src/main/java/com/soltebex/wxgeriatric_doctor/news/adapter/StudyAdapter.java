/*
 * Fills each list row with the title of the item's first attachment and, in a second text view,
 * that title's extension with a leading dot. Any null link on the way to the attachment leaves the
 * title empty. Text sizes of both views are adjusted through TextSizeManager on every bind.
 */
package com.soltebex.wxgeriatric_doctor.news.adapter;

import android.widget.TextView;

import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.util.TextSizeManager;
import com.soltebex.wxgeriatric_doctor.common.view.RecyclerView.adapter.HeaderFooterAdapter;
import com.soltebex.wxgeriatric_doctor.common.view.RecyclerView.holder.RecyclerViewHolder;
import com.soltebex.wxgeriatric_doctor.news.model.Study;

import java.util.List;

public class StudyAdapter extends HeaderFooterAdapter<Study.NewsBean> {

    public StudyAdapter(int layoutResId, List<Study.NewsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(RecyclerViewHolder holder, Study.NewsBean item, int index) {
        // Applied on each bind, since rows are reused.
        TextSizeManager.getInstance().shrinkText((TextView) holder.getView(R.id.tv_item_study));
        TextSizeManager.getInstance().enlargeTextMore((TextView) holder.getView(R.id.tv_item_study_file));

        String title = "";

        // Reads the row from data by index instead of the item parameter.
        Study.NewsBean news = data.get(index);
        if (news != null) {
            Study.NewsBean.JsonBean json = news.getJson();
            if (json != null) {
                List<Study.NewsBean.JsonBean.AttachsBean> attachments = json.getAttachs();
                if (attachments != null && attachments.size() > 0) {
                    Study.NewsBean.JsonBean.AttachsBean attachsBean = attachments.get(0);
                    if (attachsBean != null) {
                        // getTitle may return null; getFileExtension then yields "" and the second
                        // view shows ".".
                        title = attachsBean.getTitle();
                    }
                }
            }
        }
        holder.setText(R.id.tv_item_study, title);

        // A title with no dot, or an empty one, shows "." alone.
        holder.setText(R.id.tv_item_study_file, "." + getFileExtension(title));


    }

    /**
     * Returns the text after the last dot, e.g. "a.b.pdf" gives "pdf"; null or no dot gives "".
     */
    public String getFileExtension(String fileName){
        String result = "";
        if (fileName != null){
            // The dot is escaped because split takes a regex. ".pdf" gives ["", "pdf"] and "pdf";
            // "a." gives ["a"] after trailing empties are dropped, so the result is "".
            String[] str = fileName.split("\\.");
            if (str.length > 1){
                result = str[str.length - 1];
            }
        }
        return result;
    }
}
