/*
 * Feeds a RecyclerView grid of store widget items, with an optional purchase header on top and a
 * loading footer at the bottom. All rows sit in one list, where null entries mark the header and
 * footer slots. getItemViewType reads those nulls to pick a row type, and the span lookup
 * stretches header and footer across the grid. onBindViewHolder wires each item to apply, open,
 * download or a purchase dialog. Binding the footer calls loadMoreData, which fetches the next
 * page from the StoreRequest and, on success, swaps the old footer for the new items plus a fresh
 * footer.
 */
package mobi.rennovik.ezweather.widget.mul_store.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrafen.lib.gpmanager.DownloadAppManager;
import com.renrafen.lib.statistical.StatisticalManager;
import com.renrafen.lib.widget.billing.AmberBillingManager;
import com.renrafen.lib.widget.status.WidgetStatusManager;
import com.renrafen.newslib.utils.GlideUtils;
import com.dorroto.sdk.amberadsdk.utils.AmberAdBlocker;

import java.util.ArrayList;
import java.util.HashMap;

import mobi.rennovik.ezweather.widget.mul_store.R;
import mobi.rennovik.ezweather.widget.mul_store.data.ItemData;
import mobi.rennovik.ezweather.widget.mul_store.data.StoreRequest;
import mobi.rennovik.ezweather.widget.mul_store.plugin.VipPluginDialog;
import mobi.rennovik.ezweather.widget.mul_store.plugin.WidgetPluginDialog;
import mobi.rennovik.ezweather.widget.mul_store.utils.BillingStaticUtil;
import mobi.rennovik.ezweather.widget.mul_store.utils.PurchaseInfoUtil;
import mobi.rennovik.ezweather.widget.mul_store.utils.StoreEventUtils;
import mobi.rennovik.ezweather.widget.mul_store.utils.StorePreference;
import mobi.rennovik.ezweather.widget.mul_store.utils.Utils;
import mobi.rennovik.ezweather.widget.mul_store.view.StarView;
import mobi.rennovik.ezweather.widget.mul_store.view.StoreBillingHead;
import mobi.rennovik.ezweather.widget.mul_store.view.dialog.SimpleActiveCallback;
import mobi.rennovik.ezweather.widget.mul_store.view.dialog.manager.BillingDialogManager;

/**
 * Adapter for the store's hot widget list; rows are either normal items, the header or the loading
 * footer.
 */
public class HotWidgetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Rows in display order: a null at index 0 stands for the header when isShowHeader is true,
     * and setList and onSucceed each end the list with a null for the footer.
     */
    private ArrayList<ItemData> itemDataList = new ArrayList<>();
    private Context context;
    private StoreRequest mStoreRequest;


    /**
     * View type codes returned by getItemViewType; TYPE_HEAD is public.
     */
    private static final int TYPE_NORMAL_ITEM = 0;
    private static final int TYPE_LOADING_ITEM = 1;
    public static final int TYPE_HEAD = 2;

    /**
     * Event names sent by eventResponse when a download is started from this list.
     */
    private static final String STORE_CLICK_DOWNLOAD_HOT_AC = "store_click_download_hot_ac";
    private static final String STORE_CLICK_DOWNLOAD_WIDGET = "store_click_download_widget";
    /**
     * Campaign tag passed to downloadApp for downloads started here.
     */
    private static final String CAMPAIGN_STORE = "store";
    /**
     * Set when the footer holder is created; loadMoreData and its fetch callbacks update this
     * holder's views, and loadMoreData returns early while it is null.
     */
    private LoadingViewHolder mLoadingViewHolder;
    /**
     * Header holder, replaced each time a header is created for the purchase or VIP type.
     */
    private HeadViewHolder mHeadViewHolder;
    /**
     * Starts as the inverse of isHasMore and is set true when a fetch reports no more pages; once
     * true, loadMoreData only shows the no-more text and fetches nothing.
     */
    private boolean isNoMoreData = false;
    private boolean isShowHeader = false;

    /**
     * context must be assigned before setList, because needShowHeader reads it; the span lookup is
     * installed last.
     */
    public HotWidgetAdapter(Context context, ArrayList<ItemData> itemDataList, RecyclerView recyclerView, StoreRequest request, boolean isHasMore) {
        mStoreRequest = request;
        isNoMoreData = !isHasMore;
        this.context = context;
        setList(itemDataList);
        setSpanCount(recyclerView);
    }

    /**
     * Only changes a GridLayoutManager: normal items take one span, header and footer take the
     * whole row. With a span count of 2, position 0 as header gets 2 and each item gets 1, so
     * items sit two per row.
     */
    private void setSpanCount(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = getItemViewType(position);
                    // The span count is read on every call, so a later change to the grid's span
                    // count is followed.
                    return viewType == TYPE_NORMAL_ITEM ? 1 : gridLayoutManager.getSpanCount();
                }
            });
        }
    }

    /**
     * Appends rather than replaces: an optional null header slot, the given items, then a null
     * footer slot. For three items with the header shown the list becomes [null, a, b, c, null]
     * and getItemCount returns 5. A null argument leaves both the list and isShowHeader unchanged.
     */
    public void setList(ArrayList<ItemData> itemDataList){
        // needShowHeader runs its package and billing checks again just for this log line.
        Log.e("gtf", "setList: needShowHeader" + needShowHeader() );
        if (itemDataList != null) {
            // The header decision is made once here and kept, so getItemViewType still reads the
            // null at index 0 as the header after the user becomes pro or installs a VIP package.
            isShowHeader = needShowHeader();
            if(isShowHeader){
                this.itemDataList.add(null);
            }
            this.itemDataList.addAll(itemDataList);
            this.itemDataList.add(null);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == TYPE_NORMAL_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_widget, parent, false);
            viewHolder = new MViewHolder(view);
        } else if (viewType == TYPE_LOADING_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_loading_more, parent, false);
            // Kept in a field so loadMoreData and the fetch callbacks can update the footer's
            // progress bar and text later.
            mLoadingViewHolder = new LoadingViewHolder(view);
            viewHolder = mLoadingViewHolder;
        }else {
            // The header's layout follows the purchase type: a billing banner for the purchase
            // type, an inflated plugin layout for the VIP type; for any other type no holder is
            // built and the last header holder is returned.
            PurchaseInfoUtil.PurchaseType purchaseType = PurchaseInfoUtil.getPurchaseType(parent.getContext());
            if(purchaseType == PurchaseInfoUtil.PurchaseType.TYPE_SHOWED_PURCHASE){
                    // Logs a show event for the banner placement each time a banner header is
                    // created, with the same placement tag on its callback.
                    BillingStaticUtil.logShow(parent.getContext(),"store_banner");
                    StoreBillingHead view = new StoreBillingHead(parent.getContext());
                    view.setActiveCallback(new SimpleActiveCallback("store_banner",context));
                    mHeadViewHolder = new HeadViewHolder(view);

            }else if(purchaseType == PurchaseInfoUtil.PurchaseType.TYPE_SHOWED_VIP){
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.store_head_widget_plugin, parent, false);
                mHeadViewHolder = new HeadViewHolder(view);
            }
            viewHolder = mHeadViewHolder;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof MViewHolder) {
            final MViewHolder mHolder = (MViewHolder) holder;
            // Normal rows always hold a non-null ItemData, since getItemViewType maps null entries
            // to the header or footer types.
            final ItemData itemData = itemDataList.get(position);
            if (itemData.isDownload()) {
                mHolder.mItemFragmentTopLayout.setVisibility(View.GONE);
                mHolder.mItemFragmentFeatureLayout.setVisibility(View.VISIBLE);
                mHolder.mPriceText.setText(itemData.getName());

                // Marked as in use only when at least one widget is placed and the current theme
                // equals this package; with a count of zero nothing is in use even if the stored
                // theme matches.
                if (WidgetStatusManager.getInstance().getUsingWidgetNumber() != 0
                        && TextUtils.equals(WidgetStatusManager.getInstance().getUsingTheme(), itemData.getPackageName())) {
                    mHolder.mIconGp.setImageResource(R.drawable.ic_store_useing);
                    mHolder.mJumpText.setTextColor(2097152000);
                    mHolder.mSubscriptText.setVisibility(View.GONE);
                    mHolder.mSubscriptBgImg.setImageResource(R.drawable.ic_subscript_2);
                    mHolder.mSubscriptLayout.setVisibility(View.VISIBLE);
                    mHolder.mJumpText.setText(context.getResources().getString(R.string.using));
                    // An item already in use only shows a toast on click.
                    mHolder.mItemRootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(context, context.getResources().getString(R.string.using_them), Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    mHolder.mSubscriptLayout.setVisibility(View.GONE);
                    mHolder.mIconGp.setImageResource(R.drawable.ic_store_apply);
                    mHolder.mJumpText.setText(context.getResources().getString(R.string.apply));
                    mHolder.mJumpText.setTextColor(-10832675);
                    mHolder.mItemRootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Widgets this store can apply are switched directly, and the whole
                            // list is refreshed so the item that was in use loses its mark and
                            // this one gains it.
                            if (Utils.isMulWidget(context, itemData.getPackageName())) {
                                Utils.applyWidgetByPkgName(context, itemData.getPackageName());
                                notifyDataSetChanged();
                                StorePreference.setHasChangedSkinStatus(context, true);
                            } else {
                                // Other packages are opened through their own app, which needs the
                                // package checked here; without it a dialog offers to download it.
                                if (!Utils.checkAppInstalled(context, "mobi.rennovik.ezweather")) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    builder.setTitle(R.string.mul_store_need_amber);
                                    View inflate = View.inflate(context, R.layout.dialog_amber_request_layout, null);
                                    builder.setView(inflate);
                                    // The negative button only closes the dialog.
                                    builder.setNegativeButton(R.string.mul_store_not_now, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    });
                                    builder.setNeutralButton(R.string.mul_store_download_for_free, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            DownloadAppManager.getInstance().downloadApp(context, "mobi.rennovik.ezweather", "mul_widget_store_dialog");
                                            // The skin change is recorded as soon as the download
                                            // is started.
                                            StorePreference.setHasChangedSkinStatus(context, true);
                                        }
                                    });
                                    AlertDialog alertDialog = builder.create();
                                    alertDialog.show();
                                } else {
                                    Utils.startAPP(context, itemData.getPackageName());
                                    StorePreference.setHasChangedSkinStatus(context, true);
                                }
                            }
                        }
                    });
                }
            } else {
                // Items not yet downloaded show a download or trial action, depending on price.
                mHolder.mSubscriptLayout.setVisibility(View.GONE);
                mHolder.mItemFragmentTopLayout.setVisibility(View.GONE);
                mHolder.mItemFragmentFeatureLayout.setVisibility(View.VISIBLE);
                mHolder.mIconGp.setImageResource(R.drawable.ic_store_download);
                // A price of exactly 0 marks a free item; any other price is shown as "$ " plus
                // the float, so 1.99f shows "$ 1.99" and the action reads trial.
                if (itemData.getPrice() == 0f) {
                    mHolder.mPriceText.setText(context.getResources().getString(R.string.free));
                    mHolder.mJumpText.setText(context.getResources().getString(R.string.download));
                } else {
                    mHolder.mPriceText.setText("$ " + String.valueOf(itemData.getPrice()));
                    mHolder.mJumpText.setText(context.getResources().getString(R.string.trial));
                }
                mHolder.mPriceText.setTextColor(2097152000);
                mHolder.mDownloadsText.setTextColor(2097152000);
                mHolder.mJumpText.setTextColor(-13655337);

                mHolder.mItemRootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition counts the header slot, so with the header shown the
                        // first item reports 1.
                        sendClickEvent(mHolder.getAdapterPosition());
                        // Goes straight to download when the item is free, when any of the listed
                        // VIP or ad-free packages is found, or when the user is pro; otherwise the
                        // purchase type decides.
                        if(itemData.getPrice() == 0f || AmberAdBlocker.checkoutAdBlockerPkgAndSignature(context,"com.renrafen.vip.widget") ||
                                AmberAdBlocker.checkIsAppInstalled(context,"com.renrafen.vip.ad.widget.vip")
                                || AmberAdBlocker.checkoutAdBlockerPkgAndSignature(context,"com.renrafen.vip.ad.widget") || AmberBillingManager.getInstance(context).isPro()
                                ){
                                eventResponse(itemData.getPackageName());
                        }else{
                            PurchaseInfoUtil.PurchaseType purchaseType = PurchaseInfoUtil.getPurchaseType(context);
                            if (purchaseType == PurchaseInfoUtil.PurchaseType.TYPE_SHOWED_PURCHASE) {
                                // Without subscription support the item downloads instead of
                                // opening the pro dialog.
                                if(AmberBillingManager.getInstance(context).areSubscriptionsSupported()){
                                    BillingStaticUtil.logShow(context,"widget_item");
                                    BillingDialogManager.getInstance().showWidgetProdialog(context, mHolder.mWidgetImg.getDrawable(),new SimpleActiveCallback("widget_item",context));

                                }else{
                                    eventResponse(itemData.getPackageName());
                                }
                            }else if (purchaseType == PurchaseInfoUtil.PurchaseType.TYPE_SHOWED_VIP) {
                                // The VIP type opens the plugin dialog with the item's preview
                                // image and logs which package triggered it; for any other type no
                                // dialog opens, but the statistics below still run.
                                new WidgetPluginDialog(context, mHolder.mWidgetImg.getDrawable()).show();
                                HashMap<String, String> param = new HashMap<>();
                                param.put("pkgName", itemData.getPackageName());
                                StatisticalManager.getInstance().sendDefaultEvent(context, "plug_store_dialog_show", param);
                            }

                        }

                        //UM 点击下载事件
                        int positionInData = itemDataList.indexOf(itemData);
                        String umEventName = "st_hot_more_item_click";
                        String umInstallEventName = "st_hot_more_item_install";
                        // The int sum runs before the string join, so index 3 gives "4", not "31";
                        // indexOf also counts the header null, so with the header shown the first
                        // item gives "2".
                        String clickTimes = positionInData + 1 + "";
                        String pkgName = itemData.getPackageName();
                        // The install event data built here is stored under the package name by
                        // the call two lines below.
                        String eventUMDataName = StoreEventUtils.getDownloadUMData(pkgName, clickTimes, umInstallEventName);
                        StoreEventUtils.onUMStoreClickAndInstallEvent(context, umEventName, pkgName, clickTimes);
                        StorePreference.setDownloadFromPlayUMData(context, pkgName, eventUMDataName);
                    }
                });
            }
            // A failed load or an OutOfMemoryError falls back to the placeholder image instead of
            // ending the bind.
            try {
                GlideUtils.load(context, itemData.getPromotionImage(), mHolder.mWidgetImg, R.drawable.mul_store_loading_1080x800);
            } catch (Exception | OutOfMemoryError e) {
                mHolder.mWidgetImg.setImageResource(R.drawable.mul_store_loading_1080x800);
                e.printStackTrace();
            }
        } else if (holder instanceof LoadingViewHolder) {
            // Binding the footer is what triggers paging; loadMoreData runs on each bind of this
            // holder.
            loadMoreData();
        } else if (holder instanceof HeadViewHolder) {
            ((HeadViewHolder) holder).getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The purchase type is read at click time; the billing dialog also needs
                    // subscription support, and other types do nothing on click.
                    PurchaseInfoUtil.PurchaseType type = PurchaseInfoUtil.getPurchaseType(context);
                    if(type == PurchaseInfoUtil.PurchaseType.TYPE_SHOWED_PURCHASE && AmberBillingManager.getInstance(context).areSubscriptionsSupported() ){
                            BillingDialogManager.getInstance().showBillingDialog(context,new SimpleActiveCallback("widget_item",context));
                    }else if(type == PurchaseInfoUtil.PurchaseType.TYPE_SHOWED_VIP){
                            new VipPluginDialog(context, 2).show();
                    }
                }
            });
        }
    }

    /**
     * Reports the adapter position, which includes the header slot, not the data index.
     */
    private void sendClickEvent(int adapterPosition) {
        HashMap<String, String> param = new HashMap<>();
        param.put("item_order", String.valueOf(adapterPosition));
        StatisticalManager.getInstance().sendDefaultEvent(context, "item_click", param);
    }

    /**
     * Starts the download with the store campaign tag, sends both click events and records which
     * event name led to this package's download.
     */
    private void eventResponse(String pkgName) {
        DownloadAppManager.getInstance().downloadApp(context, pkgName, CAMPAIGN_STORE);
        StatisticalManager.getInstance().sendDefaultEvent(context, STORE_CLICK_DOWNLOAD_HOT_AC);
        StorePreference.setDownloadFromPlayEventName(context, pkgName, "play_download_feature");
        StatisticalManager.getInstance().sendDefaultEvent(context, STORE_CLICK_DOWNLOAD_WIDGET);
    }

    @Override
    public int getItemCount() {
        // Guards against a null list, though the field is created at declaration.
        return itemDataList != null ? itemDataList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Logs the header check, running the package and billing checks again on every call.
        Log.e("gtf", "getItemViewType: needShowHeader" + needShowHeader() );
        // positions past the end of the list are treated like the loading footer
        ItemData itemData = position < itemDataList.size() ? itemDataList.get(position) : null;
       // The header test comes first because the header slot also holds null; without it the null
       // at 0 would read as a footer. With the header on and [null, a, b, null]: 0 is head, 1 and
       // 2 normal, 3 loading.
       return position == 0 && isShowHeader ? TYPE_HEAD : itemData == null ? TYPE_LOADING_ITEM : TYPE_NORMAL_ITEM;
    }

    /**
     * The header shows only when none of the three VIP or ad-free packages is found, the user is
     * not pro and subscriptions are supported; any single failing check hides it.
     */
    private boolean needShowHeader() {

        boolean isShow =     !AmberAdBlocker.checkIsAppInstalled(context,"com.renrafen.vip.ad.widget.vip")
                && !AmberAdBlocker.checkoutAdBlockerPkgAndSignature(context,"com.renrafen.vip.ad.widget")
                && !AmberAdBlocker.checkIsAppInstalled(context,"com.renrafen.vip.widget")
                && !AmberBillingManager.getInstance(context).isPro()
                && AmberBillingManager.getInstance(context).areSubscriptionsSupported();

        Log.e("gtf", "needShowHeader: " + isShow);

        return isShow;
    }


    /**
     * Caches the views of one item_widget row so binding avoids repeated lookups.
     */
    private class MViewHolder extends RecyclerView.ViewHolder {
        private View mItemRootView;
        private ImageView mWidgetImg;
        private ImageView mSubscriptBgImg;
        private TextView mSubscriptText;
        private TextView mPriceText;
        private TextView mJumpText;
        private TextView mDownloadsText;
        private LinearLayout mItemFragmentTopLayout;
        private LinearLayout mItemFragmentFeatureLayout;
        private RelativeLayout mSubscriptLayout;
        private ImageView mIconGp;
        private StarView mStarView;

        MViewHolder(View itemView) {
            super(itemView);
            this.mItemRootView = itemView.findViewById(R.id.item_root_view);
            this.mWidgetImg = itemView.findViewById(R.id.img_widget);
            this.mSubscriptBgImg = itemView.findViewById(R.id.img_subscript_bg);
            this.mSubscriptText = itemView.findViewById(R.id.text_subscript);
            this.mPriceText = itemView.findViewById(R.id.text_price);
            this.mJumpText = itemView.findViewById(R.id.text_jump);
            this.mDownloadsText = itemView.findViewById(R.id.text_downloads);
            this.mItemFragmentTopLayout = itemView.findViewById(R.id.layout_item_fragment_top);
            this.mItemFragmentFeatureLayout = itemView.findViewById(R.id.layout_item_fragment_feature);
            this.mSubscriptLayout = itemView.findViewById(R.id.layout_subscript);
            this.mIconGp = itemView.findViewById(R.id.img_icon_gp);
            this.mStarView = itemView.findViewById(R.id.star_view);
        }
    }


    /**
     * Shows the footer state and, while more pages are expected, asks mStoreRequest for the next
     * one.
     */
    private void loadMoreData() {
        // Without a footer holder or a request source there is nothing to update or fetch.
        if (mLoadingViewHolder == null || mStoreRequest == null) {
            return;
        }
        if (isNoMoreData) {
            mLoadingViewHolder.progressBar.setVisibility(View.GONE);
            mLoadingViewHolder.tvLoading.setText(context.getResources().getString(R.string.no_more));
        } else {
            mLoadingViewHolder.progressBar.setVisibility(View.VISIBLE);
            mLoadingViewHolder.tvLoading.setText(context.getResources().getString(R.string.loading));
            // The callbacks update mLoadingViewHolder and itemDataList directly, so they act on
            // whatever footer holder is current when they run.
            mStoreRequest.fetch(context, new StoreRequest.StoreFetchListener() {
                @Override
                public void onSucceed(ArrayList<ItemData> itemDatas, boolean isHasMore) {
                    // On the last page the flag and footer text change at once, but the returned
                    // items are still appended.
                    if (!isHasMore) {
                        isNoMoreData = true;
                        mLoadingViewHolder.progressBar.setVisibility(View.GONE);
                        mLoadingViewHolder.tvLoading.setText(context.getResources().getString(R.string.no_more));
                    }
                    // Removes the old footer null first; notifyItemRemoved uses the new size,
                    // which equals the old footer index: size 11 drops index 10 and notifies 10.
                    itemDataList.remove(itemDataList.size() - 1);
                    notifyItemRemoved(itemDataList.size());
                    itemDataList.addAll(itemDatas);
                    // A fresh footer null goes at the end so the last row is again the loading
                    // row.
                    itemDataList.add(null);
                    // The full refresh rebinds rows; if the footer is bound again, loadMoreData
                    // runs again while isNoMoreData is false.
                    notifyDataSetChanged();
                }

                @Override
                public void onFailed() {
                    mLoadingViewHolder.progressBar.setVisibility(View.GONE);
                    mLoadingViewHolder.tvLoading.setText(context.getResources().getString(R.string.load_error_try_again));
                    // After a failure, tapping the footer text retries the same fetch path.
                    mLoadingViewHolder.tvLoading.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadMoreData();
                        }
                    });
                }
            });
        }
    }

    /**
     * Holds the footer's progress bar and status text that loadMoreData switches between loading,
     * no-more and retry states.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        LinearLayout llyLoading;
        TextView tvLoading;

        LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progress_loading);
            tvLoading = view.findViewById(R.id.text_loading);
            llyLoading = view.findViewById(R.id.lly_loading);
        }
    }

    /**
     * Wraps the header view, either the billing banner or the inflated plugin layout; its root
     * view receives the header click listener.
     */
    private class HeadViewHolder extends RecyclerView.ViewHolder {
        private View rootView;

        public HeadViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
        }

        public View getRootView() {
            return rootView;
        }
    }
}
