/*
 * Lists community questions, optionally filtered by a group id read from the arguments under "id".
 * initView sets up the list, the adapter and the refresh and load-more listeners. initData,
 * initView and a task that initListeners delays by 500 ms each call loadData(true). loadData keeps
 * its latest call in `call` so onDestroy can cancel it. The fragment registers with EventBus in
 * onCreate and unregisters in onDestroy, and sticky QuestHolder events patch the love or tread
 * state of the matching row. Load-more only fetches for a logged-in user.
 */
package com.soltebex.wxgeriatric_doctor.question.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.soltebex.txutils.ApiFactory;
import com.soltebex.txutils.UserManager;
import com.soltebex.txutils.network.AsyncCall;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.util.ToastUtil;
import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.activity.HttpCallback;
import com.soltebex.wxgeriatric_doctor.common.fragment.BaseFragment;
import com.soltebex.wxgeriatric_doctor.common.view.RecyclerView.adapter.HeaderFooterAdapter;
import com.soltebex.wxgeriatric_doctor.common.view.RecyclerView.view.LoadSwipeRefreshLayout;
import com.soltebex.wxgeriatric_doctor.main.model.User;
import com.soltebex.wxgeriatric_doctor.question.adapter.QuestAdapter;
import com.soltebex.wxgeriatric_doctor.question.activity.QuesDetActivity;
import com.soltebex.wxgeriatric_doctor.question.api.QuestApi;
import com.soltebex.wxgeriatric_doctor.question.holder.QuestHolder;
import com.soltebex.wxgeriatric_doctor.question.model.QuestsList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommunityTab extends BaseFragment {


    private LoadSwipeRefreshLayout swipeRefresh;
    private QuestAdapter adapter;
    private List<QuestsList.QuestsBean> quests = new ArrayList<>();
    private long groupId;
    /**
     * Index of the last tapped row, or of the row matched by the last event; -1 when an event's
     * question is not listed.
     */
    private int position;
    private QuestApi api;
    /**
     * Holds only the most recent request; each loadData replaces it, and onDestroy cancels it.
     */
    private AsyncCall<QuestsList> call;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_question_tab;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here delivers any pending sticky event before initView has built the
        // adapter. That is harmless because `quests` starts empty, so the handler finds no row and
        // returns before touching the adapter.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            groupId = getArguments().getLong("id");
        }

    }

    /**
     * Builds the same paging parameters as the search tab but without a keyword: group when
     * nonzero, the stored user's uid, and max_id holding the last row's id when refresh is false.
     */
    public void loadData(final boolean refresh) {
        if (api == null) {
            api = ApiFactory.create(QuestApi.class);
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", "");
        if (groupId != 0) {
            map.put("group", groupId + "");
        }
        map.put("uid", UserManager.getInstance().loadUser(User.class).getUid() + "");
        if (!refresh) {
            // Page after the last loaded item
            map.put("max_id", quests.get(quests.size() - 1).getId() + "");
        }
        call = api.getQuests(map);
        call.enqueue(new HttpCallback<QuestsList>() {
            @Override
            public void onSuccess(QuestsList response) {
                List<QuestsList.QuestsBean> list = response.getQuests();
                // A null or empty page leaves the current rows as they are, so even a refresh that
                // returns nothing keeps the old list.
                if (list != null && list.size() != 0) {
                    adapter.setData(list, refresh);
                }
                // Only a full page of 20 allows more loading. For example, 20 items keep load-more
                // on, while 7 items mark the last page; null counts as the last page.
                swipeRefresh.setCanLoadMore(list != null && list.size() == 20);

            }

            @Override
            public void onError(TxException e) {
                // Errors with result code 0 are silent; any other code shows its detail message.
                if (e.getResultCode() != 0) {
                    ToastUtil.show(getActivity(), e.getDetailMessage());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                swipeRefresh.setRefreshing(false);
                swipeRefresh.setLoading(false);
            }
        });


    }

    /**
     * Applies a love or tread change from the detail screen to the row of that question.
     */
    @Subscribe(sticky = true)
    public void onLoveOrTreadEvent(QuestHolder holder) {
        QuestsList.QuestsBean bean = holder.getQuest();
        position = -1;
        for (int i = 0; i < quests.size(); i++) if (quests.get(i).getId() == bean.getId()) position = i;
        if (position < 0) return;

        // True copies the love flag, id and count; false copies the tread ones. The adapter's
        // state list at the same index is updated together with the bean.
        if (holder.isChecked()) {
            adapter.getLovedStates().set(position, bean.getIs_loved());
            quests.get(position).setIs_loved(bean.getIs_loved());
            quests.get(position).setLoved_id(bean.getLoved_id());
            quests.get(position).setLove(bean.getLove());

        } else {
            adapter.getTreadedStates().set(position, bean.getIs_treaded());
            quests.get(position).setIs_treaded(bean.getIs_treaded());
            quests.get(position).setTreaded_id(bean.getTreaded_id());
            quests.get(position).setTread(bean.getTread());
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops the latest request so its callback does not touch views after destruction.
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    protected void initData() {
        loadData(true);
    }

    @Override
    protected void initView(View view) {
        swipeRefresh = (LoadSwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary);
        adapter = new QuestAdapter(R.layout.list_item_community, quests);
        swipeRefresh.setAdapter(adapter);
        swipeRefresh.setOnLoadRefreshListener(new LoadSwipeRefreshLayout.OnLoadRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }

            @Override
            public void onLoadMore() {
                // A guest gets a toast asking them to log in instead of the next page.
                if (UserManager.getInstance().isLoggedIn()) {
                    loadData(false);
                } else {
                    ToastUtil.show(getActivity(), "登录后查看更多内容");
                }
            }
        });
        adapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int p) {
                // Records the tapped index before launching the detail screen with the id as the
                // "quest_id" string extra.
                position = p;
                QuestsList.QuestsBean q = quests.get(p);
                Intent intent = new Intent();
                intent.setClass(getActivity(), QuesDetActivity.class);
                intent.putExtra("quest_id", q.getId() + "");
                startActivity(intent);
            }
        });
        loadData(true);

        swipeRefresh.setRefreshing(true);
    }

    @Override
    protected void initListeners() {
        // The Handler is created on the calling thread's looper, so after 500 ms the spinner is
        // shown and the first page reloaded on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(true);
                loadData(true);
            }
        }, 500);
    }
}
