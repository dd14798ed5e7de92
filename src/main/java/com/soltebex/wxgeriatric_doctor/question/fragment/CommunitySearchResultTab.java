/*
 * Shows the questions that match a search keyword, optionally limited to the group id given to
 * newInstance. The host calls search(keyword) once the view exists, and a new keyword loads the
 * first page. Pull-to-refresh and load-more then call loadData again with the same keyword. Rows
 * come from `quests`, the list handed to QuestAdapter. loadData reads its last id to page, and a
 * sticky EventBus QuestHolder event patches the love or tread fields of the matching row. Tapping
 * a row opens QuesDetActivity for that question.
 */
package com.soltebex.wxgeriatric_doctor.question.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soltebex.txutils.ApiFactory;
import com.soltebex.txutils.UserManager;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.activity.HttpCallback;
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

public class CommunitySearchResultTab extends Fragment {

    private LoadSwipeRefreshLayout swipeRefresh;

    private QuestAdapter adapter;
    private List<QuestsList.QuestsBean> quests = new ArrayList<>();
    /**
     * Index of the row last opened, or of the row matched by the last love/tread event; it is -1
     * after an event for a question not in the results.
     */
    private int position;
    /**
     * Zero means no group filter: loadData then leaves out the "group" parameter.
     */
    private long groupId;
    /**
     * Stays null until the first search; search compares against it so that repeating the same
     * keyword does not refetch.
     */
    private String keyword;
    private View rootView;
    private QuestApi api;

    /**
     * Keeps the id in the arguments under "id" so it survives fragment recreation; onCreate reads
     * it back.
     */
    public static CommunitySearchResultTab newInstance(long id) {
        CommunitySearchResultTab tab = new CommunitySearchResultTab();
        Bundle bundle = new Bundle();
        bundle.putLong("id", id);
        tab.setArguments(bundle);
        return tab;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            groupId = getArguments().getLong("id");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is built once and reused on later onCreateView calls. The adapter, the
        // listeners and the EventBus registration are therefore set up once per instance, and
        // onDestroy unregisters the bus.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_question_tab, container, false);
            swipeRefresh = (LoadSwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
            swipeRefresh.setColorSchemeResources(R.color.colorPrimary);
            adapter = new QuestAdapter(R.layout.list_item_community, quests);
            swipeRefresh.setAdapter(adapter);
            EventBus.getDefault().register(this);
            swipeRefresh.setOnLoadRefreshListener(new LoadSwipeRefreshLayout.OnLoadRefreshListener() {
                @Override
                public void onRefresh() {
                    loadData(true);
                }

                @Override
                public void onLoadMore() {
                    loadData(false);
                }
            });
            adapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int p) {
                    openDetail(v, p);
                }
            });
        }

        return rootView;
    }

    /**
     * Uses swipeRefresh, so onCreateView must have run first. An unchanged keyword returns at
     * once; a new one shows the spinner and reloads from the first page.
     */
    public void search(String keyword) {
        if (!keyword.equals(this.keyword)) {
            this.keyword = keyword;
            swipeRefresh.setRefreshing(true);
            loadData(true);
        }
    }

    /**
     * Sticky, so an event posted while the detail screen was open is still delivered on return. It
     * updates the row of that question, if the results hold it.
     */
    @Subscribe(sticky = true)
    public void onLoveOrTreadEvent(QuestHolder holder) {
        QuestsList.QuestsBean bean = holder.getQuest();
        position = -1;
        // Linear scan by id. For example, with ids [7, 3, 9] and an event for id 9, position
        // becomes 2. A later match overwrites an earlier one, so with duplicate ids the last row
        // wins.
        for (int i = 0; i < quests.size(); i++) if (quests.get(i).getId() == bean.getId()) position = i;
        if (position < 0) return;

        // isChecked picks the field set. True copies the love flag, id and count; false copies the
        // tread ones. The adapter's state list at the same index is updated too, so its state
        // agrees with the bean.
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

    /**
     * With refresh true it requests the first page. With false it pages on from the last loaded
     * row. Parameters are group (only when nonzero), the stored user's uid, max_id (only when
     * paging) and content, which is the current keyword.
     */
    private void loadData(final boolean refresh) {
        if (api == null) {
            api = ApiFactory.create(QuestApi.class);
        }

        Map<String, String> map = new HashMap<>();

        if (groupId != 0) {
            map.put("group", groupId + "");
        }
        map.put("uid", UserManager.getInstance().loadUser(User.class).getUid() + "");
        if (!refresh) {
            // Page after the last loaded item
            map.put("max_id", quests.get(quests.size() - 1).getId() + "");
        }
        map.put("content", keyword);
        api.getQuests(map).enqueue(new HttpCallback<QuestsList>() {
                                       @Override
                                       public void onSuccess(QuestsList response) {
                                           List<QuestsList.QuestsBean> list = response.getQuests();
                                           // A page with fewer than 20 items is taken as the last
                                           // one.
                                           swipeRefresh.setCanLoadMore(list.size() == 20);
                                           // Hands the page to the adapter together with the
                                           // refresh flag, so the adapter knows whether the page
                                           // came from a refresh or from a load-more.
                                           adapter.setData(list, refresh);
                                       }

                                       @Override
                                       public void onError(TxException e) {

                                       }

                                       @Override
                                       public void onFinish() {
                                           super.onFinish();
                                           swipeRefresh.setLoading(false);
                                           swipeRefresh.setRefreshing(false);
                                       }
                                   }

        );
    }

    /**
     * Records the tapped index in position and passes the question id as a string extra named
     * "quest_id".
     */
    public void openDetail(View itemView, int position) {
        this.position = position;
        QuestsList.QuestsBean bean = quests.get(position);

        Intent intent = new Intent();
        intent.setClass(getActivity(), QuesDetActivity.class);
        intent.putExtra("quest_id", bean.getId() + "");

        startActivity(intent);
    }
}
