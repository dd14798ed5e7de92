/*
 * Shows paged news in a two-column grid with pull-to-refresh, an auto-turning banner header and a
 * load-more footer. loadNews posts to PreachApi, and its callback fills the shared bannerList and
 * newsList, which the banner and adapter display directly. Three flags steer paging: loading
 * blocks overlapping requests, firstPage chooses a fresh load over an append, and hasMore stops
 * requests after a short page.
 */
package com.soltebex.wxgeriatric_doctor.video.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.soltebex.txutils.ApiFactory;
import com.soltebex.txutils.UserManager;
import com.soltebex.txutils.adapter.base.BaseRecyclerAdapter;
import com.soltebex.txutils.network.exception.TxException;
import com.soltebex.txutils.util.ToastUtil;
import com.soltebex.wxgeriatric_doctor.R;
import com.soltebex.wxgeriatric_doctor.common.activity.HttpCallback;
import com.soltebex.wxgeriatric_doctor.main.model.User;
import com.soltebex.wxgeriatric_doctor.video.adapter.BannerHolder;
import com.soltebex.wxgeriatric_doctor.video.adapter.NewsAdapter;
import com.soltebex.wxgeriatric_doctor.video.api.PreachApi;
import com.soltebex.wxgeriatric_doctor.video.model.Preach;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommunityFragment extends Fragment {

    private Unbinder unbinder;
    @BindView(R.id.rcv_fm_community)
    RecyclerView rcvFmCommunity;
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;

    private ProgressBar progressBar;//显示轮子

    private PreachApi api;
    private ConvenientBanner convenientBanner;
    private View emptyView;
    private View footerView;
    private View bannerView;

    private TextView moreText;

    private NewsAdapter adapter;

    /**
     * Both lists are handed to the banner and adapter by reference, so they are changed in place
     * and then followed by a notify call.
     */
    private List<Preach.NewsBean> bannerList = new ArrayList<>();
    private List<Preach.NewsBean> newsList = new ArrayList<>();

    /**
     * Set just before each request and cleared in onFinish, so loadNews never starts a second
     * request while one is pending.
     */
    private boolean loading = false;
    /**
     * When true, the next load clears both lists and may rebuild the banner; when false, it
     * appends after the last item's news_id.
     */
    private boolean firstPage = true;
    /**
     * Becomes false once a page returns anything other than 20 items; a refresh sets it back to
     * true.
     */
    private boolean hasMore = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_community, container, false);
        // Fills rcvFmCommunity and srl, which initRecycler uses next.
        unbinder = ButterKnife.bind(this, view);
        // initRecycler must precede initFooter, which adds the footer to the adapter created here,
        // and initFooter must precede loadNews, which writes to progressBar and moreText even on
        // its early return.
        initRecycler();
        initFooter(view);
        loadNews();
        return view;
    }

    private void initRecycler() {
        rcvFmCommunity.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        adapter = new NewsAdapter(R.layout.list_item_video, newsList);
        // createEmptyView caches its result, so this call and the one in onSuccess pass the same
        // view.
        adapter.setEmptyView(false, true, createEmptyView());
        rcvFmCommunity.setAdapter(adapter);

        adapter.setOnRecyclerViewItemClickListener(new BaseRecyclerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
               openNews(true,i);
            }
        });

        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refresh still returns early while loading is set.
                firstPage=true;
                hasMore=true;
                loadNews();
            }
        });
    }

    private void loadNews() {
        // The early return also clears both spinners, so a pull or a tap made during a request, or
        // after the last page, does not leave them spinning.
        if (loading || !hasMore) {
            srl.setRefreshing(false);
            progressBar.setVisibility(View.GONE);
            moreText.setText("没有更多了");
            return;
        }
        loading = true;

        if (api == null) {
            api = ApiFactory.create(PreachApi.class);
        }
        Map<String, String> params = new HashMap<>();
        params.put("category", "6");
        if(UserManager.getInstance().isLoggedIn()){
            params.put("uid",UserManager.getInstance().loadUser(User.class).getUid()+"");
        }
        if (!firstPage) {
            // newsList is non-empty here because the footer tap only clears firstPage when it has
            // items. After a first page of 20, the last entry is the 20th item the server sent,
            // because the three banner items came off the front.
            params.put("max_id", newsList.get(newsList.size() - 1).getNews_id() + "");
        }

        api.listNews(params)
                .enqueue(new HttpCallback<Preach>() {
                    @Override
                    public void onSuccess(Preach preach) {
                        // A reply that arrives after the view is gone is dropped.
                        if (srl == null) return;
                        // A full page is exactly 20 items, counted before the banner takes any;
                        // for example, 20 keeps hasMore true, while 19 ends paging.
                        if (preach != null && preach.getNews().size() == 20) {
                            hasMore = true;
                            moreText.setText("加载更多");
                        }else{
                            hasMore=false;
                            moreText.setText("没有更多了");
                        }

                        // With 20 items, the banner gets items 0 to 2 and the grid gets the other
                        // 17. With fewer than 3 items, all of them go to the grid and bannerList
                        // stays empty.
                        if (firstPage) {
                            newsList.clear();
                            bannerList.clear();
                            if (preach != null && preach.getNews().size() >= 3) {
                                List<Preach.NewsBean> addList = new ArrayList<>();
                                // The banner and its header view are created once, on the first
                                // fresh load that has at least three items.
                                if (convenientBanner == null) initBanner(getView());
                                adapter.setEmptyView(true, true, createEmptyView());
                                // the first three items go to the banner instead of the grid
                                for (int i = 0; i < 3; i++) {
                                    addList.add(preach.getNews().get(0));
                                    // Removing index 0 shifts the list each time, so the three
                                    // passes take the original first three in order.
                                    preach.getNews().remove(preach.getNews().get(0));
                                }
                                bannerList.addAll(addList);
                                convenientBanner.notifyDataSetChanged();
                            }
                        }
                        // A null result adds nothing.
                        if (preach != null) newsList.addAll(preach.getNews());
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(TxException e) {
                        // An error only shows a toast; the lists, firstPage and hasMore keep their
                        // values, so the same page can be requested again.
                        ToastUtil.show(e.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish runs after success or error, so the spinner and loading flag
                        // are always reset; the spinner is gone once the view has been destroyed.
                        if (srl != null) srl.setRefreshing(false);
                        loading = false;
                        progressBar.setVisibility(View.GONE);
                    }
                });
    }


    /**
     * Builds the banner header: BannerHolder pages bound to bannerList, point indicators aligned
     * right, automatic turning every 3000 ms and manual swiping. It is then added to the adapter
     * as a header.
     */
    private void initBanner(View view) {
        bannerView = View.inflate(getActivity(), R.layout.item_banner, null);
        convenientBanner = (ConvenientBanner) bannerView.findViewById(R.id.convenientBanner);
        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                openNews(false,position);
            }
        });
        convenientBanner.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                // A new holder per page, since each BannerHolder caches the views of the single
                // page it created.
                return new BannerHolder();
            }
        }, bannerList).setPageIndicator(new int[]{R.mipmap.icon_point_gray, R.mipmap.icon_point_gray_selected})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
                .startTurning(3000)
                .setManualPageable(true);
        adapter.addHeaderView(bannerView);
    }

    /**
     * 初始化加载更多按钮
     *
     * @param view
     */
    public void initFooter(View view) {
        // The footer, its progress bar and its text are created once here and reused on every
        // load-more tap.
        footerView = View.inflate(getActivity(), R.layout.view_refreshfood, null);
        progressBar = (ProgressBar) footerView.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        moreText = (TextView) footerView.findViewById(R.id.more);
        moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moreText.setText("加载中...");
                progressBar.setVisibility(View.VISIBLE);
                // The footer tap is the only place that switches to appending pages; with nothing
                // loaded yet (the first load failed) it loads the first page.
                firstPage = newsList.isEmpty();
                loadNews();
            }
        });
        adapter.addFooterView(footerView);
    }

    private void openNews(boolean isNews,int position){
        Preach.NewsBean news;
        if(isNews){
            news = newsList.get(position);
        }else{
            news = bannerList.get(position);
        }
    }

    protected View createEmptyView() {
        // Inflated once and cached; later calls return the same instance.
        if (emptyView == null) {
            ViewGroup contentView = (ViewGroup) getActivity().findViewById(android.R.id.content);
            if (contentView == null) {
                // Without the activity's content view, null is returned and nothing is cached, so
                // a later call tries again.
                return null;
            }
            // Inflating against contentView with attachToRoot false gives the view layout params
            // without adding it to the window.
            emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.tx_empty_view, contentView, false);

            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap retries with the current firstPage and hasMore values, so it requests
                    // nothing once hasMore is false.
                    loadNews();
                }
            });
        }
        return emptyView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the ButterKnife fields; a response arriving after this finds srl null.
        unbinder.unbind();
    }
}
