/*
 * Shows one question in full: its author, text and pictures sit in a list header, and the list
 * below switches between replies, praises and treads. initData builds the header and adapters,
 * then loadDetail fetches the question and its replies. Its success handler fills the header,
 * enables the action bar and then runs two loadLoves requests for the praise and tread lists. Taps
 * on praise or tread change the local list and checkbox at once, then send a create or cancel
 * request. A successful request updates the shared quest object and posts it on EventBus, and a
 * failed one reloads the whole detail.
 */
package com.soltebex.wxgeriatric_doctor.question.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.soltebex.txutils.ApiFactory;
import com.soltebex.txutils.UserManager;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.util.ToastUtil;
import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.activity.HttpCallback;
import com.soltebex.wxgeriatric_doctor.common.util.TextSizeManager;
import com.soltebex.wxgeriatric_doctor.common.util.image.CircleTransformation;
import com.soltebex.wxgeriatric_doctor.main.model.User;
import com.soltebex.wxgeriatric_doctor.question.adapter.PictureGridAdapter;
import com.soltebex.wxgeriatric_doctor.question.adapter.PraiseAdapter;
import com.soltebex.wxgeriatric_doctor.question.adapter.ReplyAdapter;
import com.soltebex.wxgeriatric_doctor.question.api.QuestApi;
import com.soltebex.wxgeriatric_doctor.question.holder.QuestHolder;
import com.soltebex.wxgeriatric_doctor.question.holder.RepliesHolder;
import com.soltebex.wxgeriatric_doctor.question.model.Praise;
import com.soltebex.wxgeriatric_doctor.question.model.PraseBean;
import com.soltebex.wxgeriatric_doctor.question.model.QuestsList;
import com.soltebex.wxgeriatric_doctor.question.model.Reply;
import com.soltebex.wxgeriatric_doctor.question.util.TimeUtils;
import com.soltebex.wxgeriatric_doctor.question.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class QuesDetActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.lv_reply)
    ListView lvReply;
    @BindView(R.id.ll_comment)
    LinearLayout llComment;
    @BindView(R.id.cb_tread)
    CheckBox cbTread;
    @BindView(R.id.ll_tread)
    LinearLayout llTread;
    @BindView(R.id.cb_praise)
    CheckBox cbPraise;
    @BindView(R.id.ll_praise)
    LinearLayout llPraise;

    /**
     * Stays null until the first loadDetail response arrives, so onClick, onItemClick and the
     * operate callbacks all depend on the buttons being disabled before then.
     */
    private QuestsList.QuestsBean quest;
    private ReplyAdapter replyAdapter;
    private PraiseAdapter praiseAdapter;
    private PraiseAdapter treadAdapter;
    private View headerView;
    private RadioButton commentRadio;
    private RadioButton praiseRadio;
    private RadioButton treadRadio;
    private QuestApi questionApi;

    private String questId;
    /**
     * These three lists are handed to the adapters by reference. The code fills them in place with
     * clear and addAll and then calls notifyDataSetChanged, rather than replacing them.
     */
    private List<Reply.RepliesBean> replies = new ArrayList<>();
    private List<Praise.LoveBean> praises = new ArrayList<>();
    private List<Praise.LoveBean> treads = new ArrayList<>();
    /**
     * Read from the "key_2" extra, and 0 when it is absent. It decides the comment button's
     * visibility here and again after the detail loads.
     */
    private int sourceType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_question_detail;
    }

    @Override
    public void initData() {
        questId = getIntent().getStringExtra("quest_id");
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        titleView.setText("详情");
        sourceType = getIntent().getIntExtra("key_2", 0);
        // User type "200" always shows the comment button and "100" always hides it. For any other
        // type, only sourceType 1 shows it, so a type "300" user coming with sourceType 2 gets it
        // hidden.
        if (TextUtils.equals(UserManager.getInstance().loadUser(User.class).getType(), "200")) {
            llComment.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(UserManager.getInstance().loadUser(User.class).getType(), "100")) {
            llComment.setVisibility(View.GONE);
        } else {
            if (sourceType == 1) {
                llComment.setVisibility(View.VISIBLE);
            } else {
                llComment.setVisibility(View.GONE);
            }
        }
        // The tread button stays hidden in this screen, while its data is still loaded and kept
        // current.
        llTread.setVisibility(View.GONE);
        //disable actions until the detail is loaded
        llComment.setEnabled(false);
        llPraise.setEnabled(false);
        llTread.setEnabled(false);
        //list header view
        headerView = getLayoutInflater().inflate(R.layout.list_item_question, lvReply, false);
        lvReply.addHeaderView(headerView);
        //reply list
        replyAdapter = new ReplyAdapter(this, replies);
        lvReply.setAdapter(replyAdapter);
        //praise list
        praiseAdapter = new PraiseAdapter(this, praises);
        //tread list
        treadAdapter = new PraiseAdapter(this, treads);
        loadDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initData, so posts to the RepliesHolder subscriber stop
        // once the screen is gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fetches the users who praised the question, or with isPraise false the users who trod on it.
     * Both requests send the same "id" and differ only by the extra "type" of "4".
     */
    private void loadLoves(final boolean isPraise) {
        if (questionApi == null) questionApi = ApiFactory.create(QuestApi.class);
        Map<String, String> map = new HashMap<>();
        map.put("id", questId + "");
        if (!isPraise) {//tread
            map.put("type", "4");
        }
        questionApi.getPraise(map).enqueue(new HttpCallback<Praise>(this) {
            @Override
            public void onSuccess(Praise praise) {
                // Writes to praiseRadio and treadRadio, which fillHeader assigns. This is safe
                // only because loadDetail calls fillHeader before starting these requests. A
                // failure leaves the old list and label unchanged.
                if (isPraise) {
                    praises.clear();
                    praises.addAll(praise.getLove());
                    praiseRadio.setText(TextUtils.concat("赞" + "\t" + praise.getLove().size()));
                    praiseAdapter.notifyDataSetChanged();
                } else {
                    treads.clear();
                    treads.addAll(praise.getLove());
                    treadRadio.setText(TextUtils.concat("踩" + "\t" + praise.getLove().size()));
                    treadAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(TxException e) {

            }
        });
    }

    /**
     * Loads the question together with its replies. It is called once from initData and again
     * whenever a praise or tread request fails, so the server state overwrites any change made
     * locally.
     */
    public void loadDetail() {
        if (questionApi == null) questionApi = ApiFactory.create(QuestApi.class);
        Map<String, String> map = new HashMap<>();
        map.put("quest_id", questId + "");
        if (UserManager.isLoggedIn()) {
            // The uid is added only for a logged-in user, otherwise the request carries quest_id
            // alone.
            map.put("uid", UserManager.getInstance().loadUser(User.class).getUid() + "");
        }
        questionApi.getReply(map).enqueue(new HttpCallback<Reply>(this) {
            @Override
            public void onSuccess(Reply reply) {
                // Replaces the quest object on every reload, so the counters changed by the
                // operate callbacks are reset from the server copy.
                quest = convertQuest(reply.getQuest());
                //enable opera
                llPraise.setEnabled(true);
                llTread.setEnabled(true);
                llComment.setEnabled(true);
                //show comment btn
                if ((sourceType == 3 || sourceType == 4) && quest.getAid() < 0) {
                    llComment.setVisibility(View.VISIBLE);
                }

                //opera status
                cbPraise.setChecked(quest.getIs_loved() != 0);
                cbTread.setChecked(quest.getIs_treaded() != 0);

                // fillHeader must run before loadLoves and before the commentRadio label is set,
                // since it is where the three radio fields are first assigned.
                fillHeader();

                //load loves
                loadLoves(true);
                loadLoves(false);

                replyAdapter.setReplies(reply.getReplies());
                commentRadio.setText("评论" + "\t" + replies.size());
            }

            @Override
            public void onError(TxException e) {

            }
        });
    }

    /**
     * Reads everything from quest, so it runs only after the detail has loaded. Each reload looks
     * up the header views again and re-binds them.
     */
    private void fillHeader() {
        ImageView ivImg = headerView.findViewById(R.id.iv_image);
        TextView tvName = headerView.findViewById(R.id.tv_name);
        TextView tvTime = headerView.findViewById(R.id.tv_time);
        TextView tvTitle = headerView.findViewById(R.id.tv_title);
        TextView tvContent = headerView.findViewById(R.id.tv_content);
        //radiogroup
        RadioGroup radioGroup = headerView.findViewById(R.id.rg_indicator);
        commentRadio = headerView.findViewById(R.id.rb_comment);
        praiseRadio = headerView.findViewById(R.id.rb_praise);
        treadRadio = headerView.findViewById(R.id.rb_tread);
        // Matches the hidden tread button: the tread tab is never offered, so treadAdapter is
        // never shown from here.
        treadRadio.setVisibility(View.GONE);
        radioGroup.setOnCheckedChangeListener(this);
        radioGroup.setVisibility(View.VISIBLE);

        Glide.with(this).load(quest.getAvatar()).bitmapTransform(
                new CircleTransformation(this)).placeholder(R.mipmap.loading_circle).error(R.mipmap.loading_circle).into(ivImg);
        tvName.setText(quest.getName());
        tvTime.setText(TimeUtils.formatRelativeTime(quest.getCreate_time()));
        tvTitle.setText(quest.getTitle());
        tvContent.setText(quest.getContent());

        List<String> imgs = quest.getImgs();
        // The picture grid stays in its layout state when the question has no images. One image
        // gets 2 columns so it appears larger, and for example 4 images get 3 columns over two
        // rows.
        if (imgs != null && imgs.size() > 0) {
            MyGridView gridView = headerView.findViewById(R.id.gv_picture);
            gridView.setVisibility(View.VISIBLE);
            if (imgs.size() == 1) {
                gridView.setNumColumns(2);
            } else {
                gridView.setNumColumns(3);
            }

            gridView.setAdapter(new PictureGridAdapter(this, quest.getImgs()));
            gridView.setOnItemClickListener(this);
        }
        // The time text is shrunk further than the others, which follow the app's current text
        // size setting.
        TextSizeManager.getInstance().applyCurrentSize(tvName);
        TextSizeManager.getInstance().shrinkTextMore(tvTime);
        TextSizeManager.getInstance().applyCurrentSize(tvTitle);
        TextSizeManager.getInstance().applyCurrentSize(tvContent);
    }

    @Override
    public void onClick(View view) {

        // The login check comes first, so a guest taps nothing past this point, including the
        // comment button.
        if (!UserManager.isLoggedIn()) {
            ToastUtil.show(this, R.string.toast_login);
            return;
        }

        switch (view.getId()) {
            case R.id.ll_comment: //评论
                Intent intent = new Intent(this, CommentActivity.class);
                intent.putExtra("key_1", quest.getId());
                intent.putExtra("question", quest);
                startActivity(intent);
                break;
            case R.id.ll_tread://踩
                // Praise and tread exclude each other: a tap on one does nothing while the other
                // is checked.
                if (cbPraise.isChecked()) {
                    return;
                }
                // The list and checkbox are updated at once, before the request returns; on error
                // the detail is loaded again from the server.
                if (cbTread.isChecked()) {//踩过，取消
                    cancelPraiseOrTread(false);
                    // The user's own entry is found by a case-insensitive name match, because the
                    // list holds only avatar and name, with no id.
                    String myName = UserManager.getInstance().loadUser(User.class).getName();
                    for (int i = 0; i < treads.size(); i++) {
                        if (treads.get(i).getName().toLowerCase().equals(myName.toLowerCase())) {
                            treads.remove(i);
                        }
                    }
                } else {
                    addPraiseOrTread(false);
                    // The user is put first in the list, and removal later finds them by name.
                    treads.add(0, new Praise.LoveBean(UserManager.getInstance().loadUser(User.class).getAvatar(), UserManager.getInstance().loadUser(User.class).getName()));
                }
                treadRadio.setText("踩" + "\t" + treads.size());
                cbTread.setChecked(!cbTread.isChecked());
                treadAdapter.notifyDataSetChanged();
                break;
            case R.id.ll_praise: //赞
                if (cbTread.isChecked()) {
                    return;
                }
                if (cbPraise.isChecked()) {
                    cancelPraiseOrTread(true);
                    String myName = UserManager.getInstance().loadUser(User.class).getName();
                    for (int i = 0; i < praises.size(); i++) {
                        if (praises.get(i).getName().toLowerCase().equals(myName.toLowerCase())) {
                            praises.remove(i);
                        }
                    }
                } else {
                    addPraiseOrTread(true);
                    praises.add(0, new Praise.LoveBean(UserManager.getInstance().loadUser(User.class).getAvatar(),
                            UserManager.getInstance().loadUser(User.class).getName()));
                }
                praiseRadio.setText("赞" + "\t" + praises.size());
                cbPraise.setChecked(!cbPraise.isChecked());
                praiseAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Cancels by the stored loved_id or treaded_id, not by question id, so it needs the id set by
     * an earlier detail load or create. Operate "3" is sent for praise and "4" for tread, the same
     * codes addPraiseOrTread uses.
     */
    private void cancelPraiseOrTread(final boolean isPraise) {
        if (questionApi == null) questionApi = ApiFactory.create(QuestApi.class);
        Map<String, String> map = new HashMap<>();
        if (isPraise) {
            map.put("id", quest.getLoved_id() + "");
            map.put("operate", "3");
        } else {//tread(cai)
            map.put("id", quest.getTreaded_id() + "");
            map.put("operate", "4");
        }
        // On success the id returned in the response is stored, and the counter and flag are
        // rolled back. The updated quest is then posted for other screens showing this question.
        questionApi.cancelOperate(map).enqueue(new HttpCallback<PraseBean>() {
            @Override
            public void onSuccess(PraseBean bean) {
                if (isPraise) {
                    quest.setLoved_id(bean.getId());
                    quest.setLove(quest.getLove() - 1);
                    quest.setIs_loved(0);
                } else {
                    quest.setTreaded_id(bean.getId());
                    quest.setTread(quest.getTread() - 1);
                    quest.setIs_treaded(0);
                }
                EventBus.getDefault().post(new QuestHolder(isPraise, quest));
            }

            @Override
            public void onError(TxException e) {
                loadDetail();
            }
        });
    }

    /**
     * Creates a praise or tread on this question, sent with the question id as "oid" and category
     * "2". The id in the response is kept so a later cancel can refer to it.
     */
    private void addPraiseOrTread(final boolean isPraise) {
        if (questionApi == null) questionApi = ApiFactory.create(QuestApi.class);
        Map<String, String> map = new HashMap<>();
        map.put("oid", questId + "");
        map.put("category", "2");
        if (isPraise) {
            map.put("operate", "3");
        } else {//tread(cai)
            map.put("operate", "4");
        }
        questionApi.createOperate(map).enqueue(new HttpCallback<PraseBean>() {
            @Override
            public void onSuccess(PraseBean bean) {
                if (isPraise) {
                    quest.setLoved_id(bean.getId());
                    quest.setLove(quest.getLove() + 1);
                    quest.setIs_loved(1);
                } else {
                    quest.setTreaded_id(bean.getId());
                    quest.setTread(quest.getTread() + 1);
                    quest.setIs_treaded(1);
                }
                EventBus.getDefault().post(new QuestHolder(isPraise, quest));
            }

            @Override
            public void onError(TxException e) {
                loadDetail();
            }
        });
    }

    /**
     * Receives the full reply list after a comment is posted elsewhere. It replaces the adapter's
     * data, updates the count label and scrolls the list using the size of the local replies list.
     */
    @Subscribe
    public void onCommentEvent(RepliesHolder holder) {
        replyAdapter.setReplies(holder.getReplies());
        lvReply.setSelection(replies.size() - 1);
        commentRadio.setText("评论" + "\t" + holder.getReplies().size());
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(this, BrowseImgActivity.class);
        intent.putStringArrayListExtra("key_1", quest.getImgs());
        intent.putExtra("key_2", i);
        startActivity(intent);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
        switch (checkId) {
            case R.id.rb_comment:
                lvReply.setDividerHeight(10);
                lvReply.setAdapter(replyAdapter);
                break;
            case R.id.rb_tread:
                lvReply.setDividerHeight(0);
                lvReply.setAdapter(treadAdapter);
                break;
            case R.id.rb_praise:
                lvReply.setDividerHeight(0);
                lvReply.setAdapter(praiseAdapter);
                break;
        }
    }

    /**
     * Copies the reply response's quest field by field into the list-item type used by
     * CommentActivity and by QuestHolder events. Any field not copied here stays at its default in
     * the result.
     */
    public QuestsList.QuestsBean convertQuest(Reply.QuestBean questBean) {
        QuestsList.QuestsBean questsBean = new QuestsList.QuestsBean();
        questsBean.setAvatar(questBean.getAvatar());
        questsBean.setCreate_time(questBean.getCreate_time());
        questsBean.setContent(questBean.getContent());
        questsBean.setTitle(questBean.getTitle());
        questsBean.setImgs(questBean.getImgs());
        questsBean.setAid(questBean.getAid());
        questsBean.setAttention(questBean.getAttention());
        questsBean.setBrowse(questBean.getBrowse());
        questsBean.setComment(questBean.getComment());
        questsBean.setGroup(questBean.getGroup());
        questsBean.setGroup_name(questBean.getGroup_name());
        questsBean.setId(questBean.getId());
        questsBean.setUser_name(questBean.getUser_name());
        questsBean.setName(questBean.getName());
        questsBean.setLove(questBean.getLove());
        questsBean.setLoved_id(questBean.getLoved_id());
        questsBean.setIs_loved(questBean.getIs_loved());
        questsBean.setTread(questBean.getTread());
        questsBean.setTreaded_id(questBean.getTreaded_id());
        questsBean.setIs_treaded(questBean.getIs_treaded());
        return questsBean;
    }
}
