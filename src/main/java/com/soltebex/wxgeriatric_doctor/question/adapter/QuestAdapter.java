/*
 * Binds each question in a RecyclerView list and handles its clicks: opening pictures in the image
 * browser, opening comments, and liking or disliking. Like and dislike are optimistic: vote and
 * cancelVote update the bean and the per-row state lists, refresh the list, then call the server
 * and roll back on error. lovedStates and treadedStates must stay index-aligned with data, which
 * setData keeps by appending one entry per added question; onCheckedChanged compares against them
 * to ignore check changes that match the stored state.
 */
package com.soltebex.wxgeriatric_doctor.question.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltebex.txutils.ApiFactory;
import com.soltebex.txutils.UserManager;
import com.soltebex.txutils.network.callback.NetworkCallback;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.util.ToastUtil;
import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.util.TextSizeManager;
import com.soltebex.wxgeriatric_doctor.common.util.image.ImageLoader;
import com.soltebex.wxgeriatric_doctor.common.view.RecyclerView.adapter.HeaderFooterAdapter;
import com.soltebex.wxgeriatric_doctor.common.view.RecyclerView.holder.RecyclerViewHolder;
import com.soltebex.wxgeriatric_doctor.main.activity.LoginActivity;
import com.soltebex.wxgeriatric_doctor.question.activity.BrowseImgActivity;
import com.soltebex.wxgeriatric_doctor.question.activity.CommentActivity;
import com.soltebex.wxgeriatric_doctor.question.api.QuestApi;
import com.soltebex.wxgeriatric_doctor.question.model.PraseBean;
import com.soltebex.wxgeriatric_doctor.question.model.QuestsList;
import com.soltebex.wxgeriatric_doctor.question.util.TimeUtils;
import com.soltebex.wxgeriatric_doctor.question.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 问题列表adapter
 */
public class QuestAdapter extends HeaderFooterAdapter<QuestsList.QuestsBean>
        implements View.OnClickListener, AdapterView.OnItemClickListener, CompoundButton
        .OnCheckedChangeListener, MyGridView.OnTouchInvalidPositionListener {

    /**
     * Created lazily on the first vote or cancel and reused afterwards.
     */
    private QuestApi questApi;
    /**
     * Holds each row's is_loved value at the same index as data; onCheckedChanged reads it to tell
     * a real user toggle from a re-bind.
     */
    private List<Integer> lovedStates = new ArrayList<>();
    /**
     * Same as lovedStates, for the dislike flag.
     */
    private List<Integer> treadedStates = new ArrayList<>();

    public QuestAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(RecyclerViewHolder holder, QuestsList.QuestsBean item, final int position) {
        TextView tvName = (TextView) holder.getView(R.id.tv_name);
        TextView tvTime = (TextView) holder.getView(R.id.tv_time);
        TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
        TextView tvContent = (TextView) holder.getView(R.id.tv_content);
        TextView tvBrowseNum = (TextView) holder.getView(R.id.tv_browse_num);
        ImageView ivImage = (ImageView) holder.getView(R.id.iv_image);
        ImageView ivComment = (ImageView) holder.getView(R.id.iv_comment);
        MyGridView gvPicture = (MyGridView) holder.getView(R.id.gv_picture);
        CheckBox cbPraise = (CheckBox) holder.getView(R.id.cb_praise);
        CheckBox cbTread = (CheckBox) holder.getView(R.id.cb_tread);

        ImageLoader.getInstance().display(context, ivImage, item.getAvatar());
        ivComment.setVisibility(View.VISIBLE);
        // The tag carries the bean so onClick knows which question to open.
        ivComment.setTag(item);
        ivComment.setOnClickListener(this);

        tvName.setText(item.getName());
        tvTime.setText(TimeUtils.formatRelativeTime(item.getCreate_time()));
        tvTitle.setText(item.getTitle());
        tvContent.setText(item.getContent());
        tvBrowseNum.setText("浏览" + item.getBrowse() + "次");

        List<String> imgs = item.getImgs();
        if (imgs != null && imgs.size() != 0) {
            gvPicture.setVisibility(View.VISIBLE);
            // One picture gets a two-column grid, so it fills one of two cells; two or more use
            // three columns.
            if (imgs.size() == 1) {
                gvPicture.setNumColumns(2);
            } else {
                gvPicture.setNumColumns(3);
            }
            gvPicture.setAdapter(new PictureGridAdapter(context, imgs));
            // The image list rides on the grid's tag so onItemClick can pass it to the browser.
            gvPicture.setTag(imgs);
            gvPicture.setOnItemClickListener(this);
            gvPicture.setOnTouchInvalidPositionListener(this);
        } else {
            gvPicture.setVisibility(View.GONE);
            // Clearing the adapter keeps a recycled row from still holding the previous question's
            // pictures.
            gvPicture.setAdapter(null);
        }

        // A liked question leaves only the like box enabled, a disliked one only the dislike box,
        // otherwise both are enabled.
        if (item.getIs_loved() == 1) {//赞
            cbPraise.setEnabled(true);
            cbTread.setEnabled(false);
        } else if (item.getIs_treaded() == 1) {//踩
            cbPraise.setEnabled(false);
            cbTread.setEnabled(true);
        } else {
            cbPraise.setEnabled(true);
            cbTread.setEnabled(true);
        }

        cbPraise.setVisibility(View.VISIBLE);
        // The tag is set before setChecked because on a recycled row setChecked may fire this
        // adapter's listener from the earlier bind with the new position; the stored state equals
        // the new check value, so onCheckedChanged returns early.
        cbPraise.setTag(position);
        cbPraise.setChecked(item.getIs_loved() != 0);
        cbPraise.setOnCheckedChangeListener(this);

        // The dislike box is bound fully but hidden.
        cbTread.setVisibility(View.GONE);
        cbTread.setTag(position);
        cbTread.setChecked(item.getIs_treaded() != 0);
        cbTread.setOnCheckedChangeListener(this);

        TextSizeManager.getInstance().applyCurrentSize(tvName);
        TextSizeManager.getInstance().shrinkTextMore(tvTime);
        TextSizeManager.getInstance().applyCurrentSize(tvTitle);
        TextSizeManager.getInstance().applyCurrentSize(tvContent);
        TextSizeManager.getInstance().shrinkText(tvBrowseNum);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the image list stored on the grid's tag in convert and passes it with the tapped
        // index.
        ArrayList<String> images = (ArrayList<String>) (parent.getTag());
        Intent intent = new Intent(context, BrowseImgActivity.class);
        intent.putStringArrayListExtra("key_1", images);
        intent.putExtra("key_2", position);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_comment:
                // 检测是否登录
                if (!UserManager.isLoggedIn()) {
                    ToastUtil.show(context, R.string.toast_login);
                    return;
                }
                QuestsList.QuestsBean bean = (QuestsList.QuestsBean) v.getTag();
                // The bean comes from the tag set in convert; context must be an Activity for
                // startActivityForResult with request code 1.
                Intent intent = new Intent(context, CommentActivity.class);
                intent.putExtra("key_1", bean.getId());
                intent.putExtra("question", bean);
                ((Activity) context).startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // position comes from the tag set in convert and indexes both data and the state lists.
        int position = (int) (buttonView.getTag());
        QuestsList.QuestsBean bean = data.get(position);
        switch (buttonView.getId()) {
            case R.id.cb_tread:
                // No change from the stored state means the call came from setChecked during
                // binding or from a revert below, so nothing is sent.
                if (treadedStates.get(position) == (isChecked ? 1 : 0)) {
                    return;
                }
                if (!UserManager.isLoggedIn()) {
                    // Reverting the check fires this method again; the stored state now matches,
                    // so that call stops at the guard above.
                    buttonView.setChecked(!isChecked);
                    context.startActivity(new Intent(context, LoginActivity.class));
                    return;
                } else {
                    if (isChecked) {
                        // Checked sends a new dislike, unchecked cancels the existing one.
                        vote(buttonView, bean, position, false);
                    } else {
                        cancelVote(buttonView, bean, position, false);
                    }
                }
                break;
            case R.id.cb_praise:
                if (lovedStates.get(position) == (isChecked ? 1 : 0)) {
                    return;
                }
                if (!UserManager.isLoggedIn()) {
                    buttonView.setChecked(!isChecked);
                    context.startActivity(new Intent(context, LoginActivity.class));
                    return;
                } else {
                    buttonView.setEnabled(false);
                    if (isChecked) {
                        vote(buttonView, bean, position, true);
                    } else {
                        cancelVote(buttonView, bean, position, true);
                    }
                }
                break;
        }
    }

    /**
     * Clears the vote locally first, then asks the server to cancel it by the id saved when it was
     * made; operate 3 cancels a like, 4 a dislike.
     */
    private void cancelVote(final CompoundButton buttonView, final QuestsList.QuestsBean bean,
                            final int position, final boolean praise) {
        buttonView.setEnabled(true);
        if (praise) {
            bean.setIs_loved(0);
            lovedStates.set(position, 0);
        } else {
            bean.setIs_treaded(0);
            treadedStates.set(position, 0);
        }
        // notify refresh checked Views immediately
        notifyDataSetChanged();
        if (questApi == null) {
            questApi = ApiFactory.create(QuestApi.class);
        }
        Map<String, String> map = new HashMap<>();
        // 取消赞或踩传参不同
        if (praise) {
            map.put("id", bean.getLoved_id() + "");
            map.put("operate", "3");
        } else {
            map.put("id", bean.getTreaded_id() + "");
            map.put("operate", "4");
        }
        questApi.cancelOperate(map).enqueue(new NetworkCallback<PraseBean>() {
            @Override
            public void onSuccess(PraseBean result) {
                // On success the returned id replaces the stored vote id and the count drops by
                // one, e.g. love 5 becomes 4; no refresh is called here, so the new count shows on
                // the next bind.
                final int id = result.getId();
                if (praise) {
                    bean.setLoved_id(id);
                    bean.setLove(bean.getLove() - 1);
                } else {
                    bean.setTreaded_id(id);
                    bean.setTread(bean.getTread() - 1);
                }
            }

            @Override
            public void onError(TxException e) {
                // The cancel was not recorded: the row shows the vote again
                if (praise) {
                    bean.setIs_loved(1);
                    lovedStates.set(position, 1);
                } else {
                    bean.setIs_treaded(1);
                    treadedStates.set(position, 1);
                }
                // The refresh re-checks the box; its state list already matches, so
                // onCheckedChanged ignores it.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Marks the vote locally and refreshes before the request, so the box stays checked while it
     * runs; the request names the question by oid with category 2.
     */
    private void vote(final CompoundButton buttonView, final QuestsList.QuestsBean bean,
                      final int position, final boolean praise) {
        buttonView.setEnabled(true);
        if (praise) {
            bean.setIs_loved(1);
            lovedStates.set(position, 1);
        } else {
            bean.setIs_treaded(1);
            treadedStates.set(position, 1);
        }

        notifyDataSetChanged();
        if (questApi == null) {
            questApi = ApiFactory.create(QuestApi.class);
        }
        Map<String, String> map = new HashMap<>();
        map.put("oid", bean.getId() + "");
        map.put("category", "2");
        // operate 3:点赞 4:反对
        if (praise) {
            map.put("operate", "3");
        } else {
            map.put("operate", "4");
        }
        questApi.createOperate(map).enqueue(new NetworkCallback<PraseBean>() {
            @Override
            public void onSuccess(PraseBean result) {
                buttonView.setEnabled(true);
                // The id returned by the server is stored so cancelVote can name this vote later;
                // the count rises by one, e.g. tread 0 becomes 1.
                final int id = result.getId();
                if (praise) {
                    bean.setLoved_id(id);
                    bean.setLove(bean.getLove() + 1);
                } else {
                    bean.setTreaded_id(id);
                    bean.setTread(bean.getTread() + 1);
                }
            }

            @Override
            public void onError(TxException e) {
                // The vote was not recorded: the row shows no vote again
                if (praise) {
                    bean.setIs_loved(0);
                    lovedStates.set(position, 0);
                } else {
                    bean.setIs_treaded(0);
                    treadedStates.set(position, 0);
                }
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Returns the live list, not a copy, so a caller's edits change what onCheckedChanged compares
     * against.
     */
    public List<Integer> getLovedStates() {
        return lovedStates;
    }

    public List<Integer> getTreadedStates() {
        return treadedStates;
    }

    /**
     * Returns false for every position MyGridView reports.
     */
    @Override
    public boolean onInvalidTouch(int pos) {
        return false;
    }

    /**
     * With shouldEmpty the rows and both state lists are reset; either way one loved and one
     * treaded entry is appended per new item, so index i in all three lists refers to the same
     * question, e.g. 10 rows plus 5 appended gives states at indices 10 to 14.
     */
    public void setData(List<QuestsList.QuestsBean> list, boolean shouldEmpty) {
        if (shouldEmpty) {
            lovedStates.clear();
            treadedStates.clear();
            data.clear();
        }
        for (int i = 0; i < list.size(); i++) {
            lovedStates.add(list.get(i).getIs_loved());
            treadedStates.add(list.get(i).getIs_treaded());
        }
        data.addAll(list);
        notifyDataSetChanged();
    }
}
