/*
 * Keeps a page counter that every trigger sets before calling the loader that matches isPatter.
 * Pull-to-refresh, a filter event and the "notify" event reset it to 1, and load-more adds one. A
 * successful response replaces the rows when page is 1 and appends them otherwise. A response
 * shorter than num ends load-more, and a failure goes through listFailed. A long press on an item
 * with code 1, 2 or 3 opens a sheet whose delete button leads to a confirmation dialog and then
 * the matching delete request; that request reloads page 1 when the server answers code 1. A tap
 * opens the item's url and, for code 5, a message dialog.
 */
package com.belvivan.appcredit.report;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.belvivan.appcredit.R;
import com.belvivan.appcredit.utils.NetUtils;
import com.belvivan.common.base.BaseAgentActivity;
import com.belvivan.common.base.BaseFragment;
import com.belvivan.common.bus.RxBus;
import com.belvivan.common.event.Notify;
import com.belvivan.common.event.NotifyPatterReportEvent;
import com.belvivan.common.event.NotifyReportEvent;
import com.belvivan.common.model.BaseModel;
import com.belvivan.common.model.ReportBean;
import com.belvivan.common.model.ReportListItemModel;
import com.belvivan.common.net.SysModelCall;
import com.leo.sys.utils.SharePreferenceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows one paged report list. The "isPatter" argument chooses between getPatterList and
 * getReportList, the matching delete call, and the filter event to follow.
 */
public class ReportListFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    BottomSheetDialog bottomSheetDialog;

    /**
     * The page last asked for, starting at 1. Load-more raises it before the request, and
     * listFailed lowers it again if that request fails.
     */
    int page = 1;
    /**
     * The filter type sent with every list request. It stays 0 until a filter event sets it, and
     * refresh, load-more and "notify" keep the current value.
     */
    private int type;
    /**
     * Page size. A page with fewer rows than this ends load-more, so a list of exactly 10 rows
     * needs one more, empty request before load-more stops.
     */
    private int num = 10;
    private boolean isPatter = false;
    /**
     * Set on every long press, whether or not a sheet opens; the delete requests read its id after
     * confirmation.
     */
    private ReportListItemModel itemModel;
    /**
     * Holds whichever confirmation or message dialog was built last; the button lambdas dismiss it
     * through this field.
     */
    private Dialog dialog;

    private ReportListAdapter adapter;

    /**
     * The bundle must carry isPatter, which initWidget reads back from the arguments.
     */
    public static ReportListFragment getInstance(Bundle bundle) {
        ReportListFragment fragment = new ReportListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_report_list;
    }

    @Override
    protected void initWidget(View root) {
        // A missing isPatter key reads as false, which selects the getReportList list.
        isPatter = getArguments().getBoolean("isPatter");

        swipeRefreshLayout.setOnRefreshListener(() -> {
            // Refresh always restarts at page 1; its spinner is stopped on the loader's success or
            // failure path.
            page = 1;
            if (isPatter) {
                getPatterList();
            } else {
                getReportList();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new ReportListAdapter(null);
        adapter.setEmptyView(getEmptyView());
        adapter.setOnLoadMoreListener(() -> {
            // Raised before the request so the loader asks for the next page; listFailed gives it
            // back if the request fails.
            page++;
            if (isPatter) {
                getPatterList();
            } else {
                getReportList();
            }
        });

        adapter.setOnItemLongClickListener((adapter, view, position) -> {
            itemModel = (ReportListItemModel) adapter.getItem(position);

            // Only these three codes get the delete sheet. Returning true below marks every long
            // press as handled, whether or not a sheet opens.
            if (itemModel.getCode() == 1 ||
                    itemModel.getCode() == 2 ||
                    itemModel.getCode() == 3) {
                bottomSheetDialog = new BottomSheetDialog(mContext);
                bottomSheetDialog.setContentView(R.layout.item_report_delete);
                bottomSheetDialog.findViewById(R.id.delete).setOnClickListener(this);
                bottomSheetDialog.findViewById(R.id.cancel).setOnClickListener(this);
                bottomSheetDialog.show();
            }
            return true;
        });

        adapter.setOnItemClickListener((adapter, view, position) -> {
            ReportListItemModel adapterItem = (ReportListItemModel) adapter.getItem(position);
            // Both steps can run for one item: an item with a url and code 5 opens the page and
            // also shows skip_msg.
            if (!adapterItem.getUrl().isEmpty()) {
                BaseAgentActivity.startAgentWebActivity(mContext, adapterItem.getUrl());
            }

            if (adapterItem.getCode() == 5) {
                showMsgPop(adapterItem.getSkip_msg());
            }
        });

        recyclerView.setAdapter(adapter);

        // Each list follows only its own channel. A filter resets it to page 1 with the new type.
        if (isPatter) {
            RxBus.getDefault().subscribe(this, "notifyPatterReportEvent", new RxBus.Callback<NotifyPatterReportEvent>() {
                @Override
                public void onEvent(NotifyPatterReportEvent data) {
                    page = 1;
                    type = data.getData().getType();
                    // A filter change shows the loading dialog, which the loader closes on success
                    // or failure; refresh, load-more and "notify" reload without it.
                    showLoadingDialog();
                    getPatterList();
                }
            });
        } else {
            RxBus.getDefault().subscribe(this, "notifyReportEvent", new RxBus.Callback<NotifyReportEvent>() {
                @Override
                public void onEvent(NotifyReportEvent data) {
                    page = 1;
                    type = data.getData().getType();
                    showLoadingDialog();
                    getReportList();
                }
            });

        }

        // The "notify" event (a report was added) reloads the list from page 1.
        RxBus.getDefault().subscribe(this, "notify", new RxBus.Callback<Notify>() {
            @Override
            public void onEvent(Notify data) {
                // Reloads with the current type, so a chosen filter still applies.
                page = 1;
                if (isPatter) {
                    getPatterList();
                } else {
                    getReportList();
                }
            }
        });


    }

    @Override
    protected void initData() {
        if (isPatter) {
            getPatterList();
        } else {
            getReportList();
        }
    }

    /**
     * Sends page, num, type and the stored token. For example, if a load-more to page 2 returns 4
     * rows, loadMoreComplete runs, the 4 rows are appended, and because 4 < 10, loadMoreEnd(true)
     * stops further loading.
     */
    final void getReportList() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("num", num);
        map.put("type", type);
        map.put("token", SharePreferenceUtils.getString("token"));

        NetUtils.subScribe(NetUtils.getApi().getReportList(map), new SysModelCall<ReportBean>() {
            @Override
            protected void onSuccess(ReportBean data) {
                stopLoadingDialog();
                // Page 1 replaces the rows; this covers refresh, filter, "notify" and delete
                // reloads.
                if (page == 1) {
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    adapter.setNewData(data.getData().getList());
                } else {
                    adapter.loadMoreComplete();
                    adapter.addData(data.getData().getList());
                }
                // Checked on both branches, so a first page with fewer than 10 rows also stops
                // load-more.
                if (data.getData().getList().size() < num) {
                    adapter.loadMoreEnd(true);
                }
            }

            @Override
            protected void onFail(int errCode, String errMsg) {
                listFailed(errMsg);
            }
        });
    }

    /**
     * Mirrors getReportList against the getPatterList request: it builds the same map and handles
     * pages the same way.
     */
    final void getPatterList() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("num", num);
        map.put("type", type);
        map.put("token", SharePreferenceUtils.getString("token"));

        NetUtils.subScribe(NetUtils.getApi().getPatterList(map), new SysModelCall<ReportBean>() {
            @Override
            protected void onSuccess(ReportBean data) {
                stopLoadingDialog();
                if (page == 1) {
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    adapter.setNewData(data.getData().getList());
                } else {
                    adapter.loadMoreComplete();
                    adapter.addData(data.getData().getList());
                }
                if (data.getData().getList().size() < num) {
                    adapter.loadMoreEnd(true);
                }
            }

            @Override
            protected void onFail(int errCode, String errMsg) {
                listFailed(errMsg);
            }
        });
    }

    /** A failed list request stops the dialog and spinner; a failed later page is given back, so the next try asks for it again. */
    private void listFailed(String errMsg) {
        stopLoadingDialog();
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // For example, a failed load-more for page 3 sets page back to 2, so the next load-more
        // asks for page 3 again. A failed page 1 leaves page at 1 and the rows on screen
        // unchanged.
        if (page > 1) {
            page--;
            adapter.loadMoreFail();
        }
        showMessage(errMsg);
    }

    private View getEmptyView() {
        return LayoutInflater.from(mContext).inflate(R.layout.empty_report_layout, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete: {
                // The sheet closes before the confirmation dialog opens. Which delete runs follows
                // isPatter, as with the loaders.
                bottomSheetDialog.dismiss();
                if (isPatter) {
                    deletePatterReport();
                } else {
                    deleteItem();
                }
                break;
            }

            case R.id.cancel: {
                bottomSheetDialog.dismiss();
                break;
            }

            default: {
            }
        }
    }

    private void deleteItem() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_report_item_msg_layout, null);
        dialog = new Dialog(mContext, R.style.Base_Dialog);
        dialog.setContentView(view);

        TextView msg = view.findViewById(R.id.msg);
        view.findViewById(R.id.cancel).setOnClickListener(v -> dialog.dismiss());
        // The request carries the id of itemModel, the item that was long-pressed last.
        view.findViewById(R.id.btn_ok).setOnClickListener(v -> {

            NetUtils.subScribe(NetUtils.getApi().deleteReport(itemModel.getId(),
                    SharePreferenceUtils.getString("token")), new SysModelCall<BaseModel>() {
                @Override
                protected void onSuccess(BaseModel data) {
                    // Only server code 1 reloads page 1, but the message from any answer is shown.
                    // A failed request shows nothing and leaves the list as it was.
                    if (data.getCode() == 1) {
                        page = 1;
                        getReportList();
                    }
                    bottomSheetDialog.dismiss();
                    showMessage(data.getMsg());
                }

                @Override
                protected void onFail(int errCode, String errMsg) {

                }
            });
            // The confirmation closes straight away, without waiting for the reply.
            dialog.dismiss();
        });

        msg.setText("是否确认删除？");
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Same dialog flow as deleteItem, but it sends deletePatterReport and reloads through
     * getPatterList.
     */
    private void deletePatterReport() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_report_item_msg_layout, null);
        dialog = new Dialog(mContext, R.style.Base_Dialog);
        dialog.setContentView(view);

        TextView msg = view.findViewById(R.id.msg);
        view.findViewById(R.id.cancel).setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.id.btn_ok).setOnClickListener(v -> {

            NetUtils.subScribe(NetUtils.getApi().deletePatterReport(itemModel.getId(),
                    SharePreferenceUtils.getString("token")), new SysModelCall<BaseModel>() {
                @Override
                protected void onSuccess(BaseModel data) {
                    if (data.getCode() == 1) {
                        page = 1;
                        getPatterList();
                    }
                    bottomSheetDialog.dismiss();
                    showMessage(data.getMsg());
                }

                @Override
                protected void onFail(int errCode, String errMsg) {

                }
            });
            dialog.dismiss();
        });

        msg.setText("是否确认删除？");
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Shows skip_msg in the same layout as the delete confirmation; both of its buttons only close
     * the dialog.
     */
    private void showMsgPop(String skip_msg) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_report_item_msg_layout, null);
        dialog = new Dialog(mContext, R.style.Base_Dialog);
        dialog.setContentView(view);

        TextView msg = view.findViewById(R.id.msg);
        view.findViewById(R.id.cancel).setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.id.btn_ok).setOnClickListener(v -> dialog.dismiss());

        msg.setText(skip_msg);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
