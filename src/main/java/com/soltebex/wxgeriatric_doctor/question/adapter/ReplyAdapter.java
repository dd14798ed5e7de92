/*
 * Binds reply rows that show an avatar, author, relative time, text, a picture grid, and praise
 * and tread check boxes, and sends praise or tread votes to the server. setReplies replaces the
 * rows and records each row's loved and treaded flags in two lists indexed by position. Those
 * lists hold the last state the server confirmed, and onCheckedChanged compares against them to
 * tell a user tap from a check set during binding. vote and cancelVote update the reply and the
 * lists only on success, then rebind every row. Tapping a picture opens BrowseImgActivity at that
 * picture.
 */
package com.soltebex.wxgeriatric_doctor.question.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.soltebex.txutils.ApiFactory;
import com.soltebex.txutils.UserManager;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.activity.HttpCallback;
import com.soltebex.wxgeriatric_doctor.common.util.image.CircleTransformation;
import com.soltebex.wxgeriatric_doctor.common.util.TextSizeManager;
import com.soltebex.wxgeriatric_doctor.main.activity.LoginActivity;
import com.soltebex.wxgeriatric_doctor.question.activity.BrowseImgActivity;
import com.soltebex.wxgeriatric_doctor.question.api.QuestApi;
import com.soltebex.wxgeriatric_doctor.question.model.PraseBean;
import com.soltebex.wxgeriatric_doctor.question.model.Reply;
import com.soltebex.wxgeriatric_doctor.question.other.ViewHolder;
import com.soltebex.wxgeriatric_doctor.question.other.ViewHolderAdapter;
import com.soltebex.wxgeriatric_doctor.question.util.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReplyAdapter extends ViewHolderAdapter<Reply.RepliesBean>
        implements AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Created on the first vote or cancel and then reused by both.
     */
    private QuestApi praiseService;
    /**
     * Holds one is_loved value per reply, in the same order as items. It stays in step with items
     * only through setReplies and successful requests, so rows must be set through setReplies
     * before any box is tapped.
     */
    private List<Integer> lovedStates = new ArrayList<>();
    /**
     * Same as lovedStates, but holds is_treaded.
     */
    private List<Integer> treadedStates = new ArrayList<>();
    private final Activity activity;

    public ReplyAdapter(Context context, List<Reply.RepliesBean> data) {
        super(context, data);
        // The context must be an Activity; it is used for Glide and to start activities.
        activity = (Activity) context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_item_reply;
    }

    @Override
    protected void initHolder(ViewHolder holder, View view) {
        holder.ivFirst = (ImageView) view.findViewById(R.id.iv_head);
        holder.tvFirst = (TextView) view.findViewById(R.id.tv_name);
        holder.tvSecond = (TextView) view.findViewById(R.id.tv_time);
        holder.tvThird = (TextView) view.findViewById(R.id.tv_content);
        holder.gridView = (GridView) view.findViewById(R.id.gv_picture);
        holder.cbFirst = (CheckBox) view.findViewById(R.id.cb_praise);

        holder.cbSecond = (CheckBox) view.findViewById(R.id.cb_tread);

    }

    @Override
    public void bindView(ViewHolder holder, Reply.RepliesBean reply, int position) {
        Glide.with(activity)
                .load(reply.getAvatar())
                .bitmapTransform(new CircleTransformation(activity))
                .placeholder(R.mipmap.loading_circle)
                .error(R.mipmap.loading_circle)
                .into(holder.ivFirst);
        holder.tvFirst.setText(reply.getName());
        holder.tvSecond.setText(TimeUtils.formatRelativeTime(reply.getCreate_time()));
        holder.tvThird.setText(reply.getContent());
        List<String> pictures = reply.getImgs();
        if (pictures == null || pictures.size() == 0) {
            holder.gridView.setVisibility(View.GONE);
        } else{
            holder.gridView.setVisibility(View.VISIBLE);
            // One picture gets two columns; two or more get three.
            if (pictures.size() == 1) {
                holder.gridView.setNumColumns(2);
            } else {
                holder.gridView.setNumColumns(3);
            }

            PictureGridAdapter pictureAdapter = new PictureGridAdapter(activity, reply.getImgs());
            holder.gridView.setAdapter(pictureAdapter);
            // The list is stored on the grid's tag so the shared onItemClick listener knows which
            // reply's pictures were tapped.
            holder.gridView.setTag(pictures);
            holder.gridView.setOnItemClickListener(this);
        }


        // The tread box is always hidden here, though its state and count are still bound.
        holder.cbSecond.setVisibility(View.GONE);
        // A praised reply cannot also be treaded, and the reverse; when neither is set, both boxes
        // are usable.
        if (reply.getIs_loved() == 1) {
            holder.cbFirst.setEnabled(true);
            holder.cbSecond.setEnabled(false);
        } else if (reply.getIs_treaded() == 1) {
            holder.cbFirst.setEnabled(false);
            holder.cbSecond.setEnabled(true);
        } else {
            holder.cbFirst.setEnabled(true);
            holder.cbSecond.setEnabled(true);
        }

        // The tag must be set before setChecked. The listener from the previous binding is still
        // attached and reads the tag, so setChecked fires onCheckedChanged for this row's position
        // with the stored state, and that call returns at the stored-state check.
        holder.cbFirst.setTag(position);
        holder.cbFirst.setChecked(reply.getIs_loved() != 0);
        // A zero count shows no number; for example, love 3 shows "3".
        if (reply.getLove() == 0) {
            holder.cbFirst.setText("");
        } else {
            holder.cbFirst.setText("" + reply.getLove());
        }
        holder.cbFirst.setOnCheckedChangeListener(this);

        holder.cbSecond.setTag(position);
        holder.cbSecond.setChecked(reply.getIs_treaded() != 0);
        if (reply.getTread() == 0) {
            holder.cbSecond.setText("");
        } else {
            holder.cbSecond.setText("" + reply.getTread());
        }
        holder.cbSecond.setOnCheckedChangeListener(this);

        TextSizeManager.getInstance().shrinkText(holder.tvFirst);
        TextSizeManager.getInstance().shrinkTextMore(holder.tvSecond);
        TextSizeManager.getInstance().applyCurrentSize(holder.tvThird);
        TextSizeManager.getInstance().shrinkTextMore(holder.cbFirst);
        TextSizeManager.getInstance().shrinkTextMore(holder.cbSecond);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast requires the reply's image list to be an ArrayList, because it is passed on as
        // a string-list extra.
        ArrayList<String> pictures = (ArrayList<String>) parent.getTag();
        Intent intent = new Intent(activity, BrowseImgActivity.class);
        intent.putStringArrayListExtra("key_1", pictures);
        intent.putExtra("key_2", position);
        activity.startActivity(intent);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // The position comes from the tag set in bindView, so it points at the row the box is
        // showing now.
        int position = (int) buttonView.getTag();
        Reply.RepliesBean reply = items.get(position);
        switch (buttonView.getId()) {
            case R.id.cb_praise:
                // Returns when the new state equals the last confirmed state, which is the case
                // during bindView and after the revert below.
                if (lovedStates.get(position) == (isChecked ? 1 : 0)) return;
                if (!UserManager.getInstance().isLoggedIn()) {
                    // Undoing the check fires this method again, and that second call returns at
                    // the guard above because the state now matches the stored one.
                    buttonView.setChecked(!isChecked);
                    context.startActivity(new Intent(context, LoginActivity.class));
                    return;
                }
                // Stays disabled until the request ends, so a second tap cannot send another
                // request.
                buttonView.setEnabled(false);
                if (isChecked) {
                    vote(buttonView, reply, position, true);
                } else {
                    cancelVote(buttonView, reply, position, true);
                }
                break;
            case R.id.cb_tread:
                if (treadedStates.get(position) == (isChecked ? 1 : 0)) return;
                if (!UserManager.getInstance().isLoggedIn()) {
                    buttonView.setChecked(!isChecked);
                    context.startActivity(new Intent(context, LoginActivity.class));
                    return;
                }
                buttonView.setEnabled(false);
                if (isChecked) {
                    vote(buttonView, reply, position, false);
                } else {
                    cancelVote(buttonView, reply, position, false);
                }
                break;
        }

    }

    /**
     * True means praise and false means tread. This sends the id saved by vote. On success
     * it lowers the count by one, clears the flag and the stored state, then rebinds. On error it
     * re-enables the box and rebinds it to the stored state.
     */
    private void cancelVote(final CompoundButton buttonView, final Reply.RepliesBean reply, final int position, final boolean praise) {
        if (praiseService == null) {
            praiseService = ApiFactory.create(QuestApi.class);
        }
        Map<String, String> params = new HashMap<>();
        // Category 4, with operate 3 for praise and 4 for tread: the same codes that vote sends.
        params.put("category", "4");
        if (praise) {
            params.put("id", "" + reply.getLoved_id());
            params.put("operate", "3");
        } else {
            params.put("id", "" + reply.getTreaded_id());
            params.put("operate", "4");
        }

        praiseService.cancelOperate(params)
                .enqueue(new HttpCallback<PraseBean>() {
                    @Override
                    public void onSuccess(PraseBean result) {
                        buttonView.setEnabled(true);
                        if (praise) {
                            reply.setLoved_id(result.getId());
                            reply.setLove(reply.getLove() - 1);
                            reply.setIs_loved(0);
                            lovedStates.set(position, 0);
                            notifyDataSetChanged();
                        } else {
                            reply.setTreaded_id(result.getId());
                            reply.setTread(reply.getTread() - 1);
                            reply.setIs_treaded(0);
                            treadedStates.set(position, 0);
                            notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(TxException e) {
                        buttonView.setEnabled(true);
                        // Back to the stored state, which the failed request left unchanged
                        notifyDataSetChanged();
                    }
                });
    }

    private void vote(final CompoundButton buttonView, final Reply.RepliesBean reply, final int position, final boolean praise) {
        if (praiseService == null) {
            praiseService = ApiFactory.create(QuestApi.class);
        }
        Map<String, String> params = new HashMap<>();
        // oid is the reply's id. The id in the server's answer is stored so cancelVote can send it
        // later.
        params.put("oid", "" + reply.getId());
        params.put("category", "4");
        if (praise) {
            params.put("operate", "3");
        } else {
            params.put("operate", "4");
        }

        praiseService.createOperate(params)
                .enqueue(new HttpCallback<PraseBean>() {
                    @Override
                    public void onSuccess(PraseBean result) {
                        buttonView.setEnabled(true);
                        if (praise) {
                            reply.setLoved_id(result.getId());
                            // For example, love 4 becomes 5, and the box shows "5" after the
                            // rebind.
                            reply.setLove(reply.getLove() + 1);
                            reply.setIs_loved(1);
                            lovedStates.set(position, 1);
                            notifyDataSetChanged();
                        } else {
                            reply.setTreaded_id(result.getId());
                            reply.setTread(reply.getTread() + 1);
                            reply.setIs_treaded(1);
                            treadedStates.set(position, 1);
                            notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(TxException e) {
                        buttonView.setEnabled(true);
                        // Back to the stored state, which the failed request left unchanged
                        notifyDataSetChanged();
                    }
                });
    }

    /**
     * Replaces the rows instead of appending to them. The state lists are rebuilt first so they
     * match items before notifyDataSetChanged triggers binding; an empty list leaves the adapter
     * with no rows.
     */
    public void setReplies(List<Reply.RepliesBean> replies) {
        lovedStates.clear();
        treadedStates.clear();
        for (int i = 0; i < replies.size(); i++) {
            lovedStates.add(replies.get(i).getIs_loved());
            treadedStates.add(replies.get(i).getIs_treaded());
        }

        items.clear();
        items.addAll(replies);
        notifyDataSetChanged();
    }
}
