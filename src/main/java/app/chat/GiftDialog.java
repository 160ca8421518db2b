/*
 * Bottom-sheet dialog fragment that lets the user pick a gift from a paged list and send it to
 * another user. The "type" argument selects one of three modes: "chat", "live" or "live1v1". The
 * static openers pack the target into a Bundle. onActivityCreated then binds the views, builds the
 * pager, tab indicator and an embedded WebView, reads the arguments and lazily builds the first
 * gift page. A selection from a page is stored in selectedGift and updates the quantity and send
 * buttons. sendGift chooses the HTTP call from the mode and the current page, and on success it
 * reloads the coin balance.
 */
package app.chat;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.wildma.idcardcamera.R;
import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.entity.AssetInfoEntity;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.DressingCenterEntity;
import com.dorlenia.quelian.entity.EmptyEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;

import app.dialog.BaseDialog;
import app.dynamic.DressingPagerHolder;
import app.adapter2.ViewListPagerAdapter;
import app.chat2.NumberAdapter;
import app.session.ApiConfig;
import app.util2.AppLogger;
import app.util2.DensityUtils;
import app.util2.ToastUtils;
import router.Navigator;
import app.image.ImageLoader;
import app.holder.GiftPanelBase;
import app.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

    public class GiftDialog extends BaseDialog implements View.OnClickListener {
        private View hintView;
        private TextView unusedText;
        /**
         * The two send-button backgrounds that onGiftSelected swaps in according to the selected
         * gift's type.
         */
        private Drawable enabledBackground;
        private Drawable disabledBackground;
        private TextView coinText;                       // 金币数量
        private View contentView;
        private View giftButton;                         // 选择数量 按钮
        private TextView countText;                      // 数量 按钮
        private View sendButton;                         // 发送 按钮
        private PopupWindow pop;                         // 选择数量 弹窗
        private String type;                             // 弹窗动作类型
        private String uid;                              // 对方uid
        /**
         * Filled only in live1v1 mode; the gift page also reads it back as its room id through
         * getRoomId.
         */
        private String conversaId;
        private String toUid;
        /**
         * Room uid taken from the "liveUid" argument and sent along with ornament sends.
         */
        private String liveRoomUid;
        private String liveUid;
        private ViewPager viewPager;                      // 礼物 ViewPager
        private View webContainer;
        private View openWebButton;
        private MagicIndicator magicIndicator;
        /**
         * One panel slot per pager page, indexed like pageLayouts. A null slot means showPage has
         * not built that page yet.
         */
        private GiftPanelBase[] giftPanels;
        /**
         * Null until a page reports a preview and cleared on every page change; sendGift refuses
         * to send while it is null.
         */
        private DressingCenterEntity selectedGift;        // 选中的 礼物实体
        private List<FrameLayout> pageLayouts;
        /**
         * Kept as a string because it is passed unchanged to HttpUtils.sendGift. Only chat-mode
         * sends use it.
         */
        private String count="1";                   // 礼物数量

        /**
         * Asynchronous fetch that writes the coin count into coinText. It runs once after the
         * views are bound and again after each successful send.
         */
        private void loadCoinBalance() {
            HttpUtils.getAssetInfo(new HttpEntityCallBack<BaseEntity<AssetInfoEntity>>() {
                @Override
                public void onSuccess(BaseEntity<AssetInfoEntity> entity, String msg) {
                    if (coinText != null)
                        coinText.setText("" + entity.getData().getCoin());
                }
            });
        }

        private Handler handler;

        /**
         * Reached through a page's onPreview callback. The quantity is reset to "1" so a count
         * chosen for an earlier gift does not carry over. Gift type "1" hides the quantity button
         * and uses the second background; any other non-null type shows it with the first. A null
         * type leaves both buttons unchanged, and in both branches the send button stays
         * clickable.
         */
        private void onGiftSelected(DressingCenterEntity giftEntity) {
            selectedGift = giftEntity;
            AppLogger.logInfoTag("SimpleEntity","onGiftSelect:1");
            resetPanelState();
            if (!"1".equals(count)) {
                count = "1";
                if (countText != null) countText.setText("1");
            }
            if (giftEntity.getType() != null) {
                if (giftEntity.getType().equals("1")) {
                    if (giftButton != null && giftButton.getVisibility() == View.VISIBLE)
                        giftButton.setVisibility(View.INVISIBLE);
                    if (sendButton != null) {
                        sendButton.setBackground(disabledBackground);// 发送按钮 禁用状态
                        sendButton.setEnabled(true);                   // 启用点击
                    }
                } else {
                    if (giftButton != null && giftButton.getVisibility() != View.VISIBLE)
                        giftButton.setVisibility(View.VISIBLE);
                    if (sendButton != null) {
                        sendButton.setBackground(enabledBackground);// 发送按钮 正常状态
                        sendButton.setEnabled(true);                   // 启用点击
                        AppLogger.logInfoTag("SimpleEntity","onGiftSelect:3");
                    }
                }
            }
        }

        /**
         * Swaps the empty hint for the function area and drops any pending handler callbacks. It
         * runs on every selection and after each successful chat or 1v1 send.
         */
        private void resetPanelState() {
            if (hintView != null && hintView.getVisibility() == View.VISIBLE)
                hintView.setVisibility(View.INVISIBLE);
            if (contentView != null && contentView.getVisibility() != View.VISIBLE)
                contentView.setVisibility(View.VISIBLE);
            if (handler != null)
                handler.removeCallbacksAndMessages(null);
        }

        /**
         * Needs the dialog's view to exist, which is why it is called from onActivityCreated. The
         * send button gets its own listener that calls sendGift directly, while the hint view and
         * quantity button go through onClick.
         */
        private void initViews() {
            coinText = findView(R.id.coin_dress_money);
            contentView = findView(R.id.gift_function_container);
            giftButton = findView(R.id.tv_gift_change);
            countText = findView(R.id.tv_gift_num);
            sendButton = findView(R.id.tv_send_gift);
            hintView = findView(R.id.gift_empty_layout);
            unusedText = findView(R.id.gifttype_unuse);
            enabledBackground = ContextCompat.getDrawable(context, R.drawable.bg_chat_gift_send);
            disabledBackground = ContextCompat.getDrawable(context, R.drawable.bg_chat_gift_send_2);

            findView(R.id.ic_vip).setOnClickListener(this);
            sendButton.setEnabled(true);
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendGift();
                }
            });
            hintView.setOnClickListener(this);
            giftButton.setOnClickListener(this);
            loadCoinBalance();
        }

        /**
         * Builds a page's DressingPagerHolder on its first show and stores it in giftPanels, so
         * later calls reuse it. position must be below giftPanels.length. It returns quietly when
         * no layout exists for that position.
         */
        private void showPage(int position) {
            if (giftPanels == null) return;
            GiftPanelBase panel = giftPanels[position];
            if (panel == null) {
                if (pageLayouts == null || position >= pageLayouts.size()) return;
                FrameLayout layout = pageLayouts.get(position);
                if (layout == null) return;
                DressingPagerHolder holder = new DressingPagerHolder(context, layout, position);
                holder.setListener(new DressingPagerHolder.DressingSelectListener() {
                    @Override
                    public void onSelect(DressingCenterEntity entity) {
                        // Gifts with sendtype 1 open the web page here; only onPreview changes the
                        // selection.
                        if (entity.getSendtype() == 1) {
                            Navigator.openUrl(context, ApiConfig.WEB_URL);
                        }
                    }

                    @Override
                    public void onPreview(DressingCenterEntity entity) {
                        onGiftSelected(entity);
                    }

                    @Override
                    public String getRoomId() {
                        return conversaId;
                    }

                    @Override
                    public String getUid() {
                        return uid;
                    }
                });
                giftPanels[position] = holder;
                holder.initPager();
                holder.loadData();
                panel = holder;

            }
            if (panel != null) panel.show();
        }

        /**
         * Relies on type having been read from the arguments just before it is called. "chat" and
         * "live1v1" add a header row for the recipient, while "live" fills only the room fields
         * and calls initLiveView. Any other type sets nothing.
         */
        private void parseArguments() {
            Bundle bd = getArguments();
            if (type.equals("chat")) {
                uid = bd.getString("uid");
                addHeaderUser(bd.getString("toName"), bd.getString("toAvatar"));
            } else if (type.equals("live")) {
                liveRoomUid = bd.getString("liveUid");
                liveUid = bd.getString("uid");
                initLiveView();
            } else if (type.equals("live1v1")) {
                conversaId = bd.getString("conversaId");
                toUid = bd.getString("toUid");
                liveRoomUid = bd.getString("liveUid");
                // Copies the recipient into uid so the page holder's getUid and the chat-style
                // paths see the same target.
                uid = toUid;
                addHeaderUser(bd.getString("toName"), bd.getString("toAvatar"));
            }
        }

        /**
         * showNow commits the fragment transaction immediately, using the class's simple name as
         * the tag.
         */
        private static void showDialog(AbsActivity context, Bundle bd) {
            GiftDialog dialog = new GiftDialog();
            dialog.setArguments(bd);
            dialog.showNow(context.getSupportFragmentManager(), GiftDialog.class.getSimpleName());
        }

        /**
         * Inflates one avatar-and-name row into gift_user_dis; each call appends another row.
         */
        private void addHeaderUser(String name, String avatarUrl) {
            ViewGroup layout = findView( R.id.gift_user_dis);
            View view = LayoutInflater.from(context).inflate(R.layout.item_gift_user, layout, false);
            ImageView imageView = view.findViewById(R.id.iv_usera);
            TextView textView = view.findViewById(R.id.iv_lsnames);
            ImageLoader.loadImage(context, avatarUrl, imageView);
            textView.setText(name);
            layout.addView(view);
        }

        @Override
        protected boolean isCancelableDialog() {
            return true;
        }

        @Override
        protected int getThemeRes() {
            return R.style.Transparent_Bottom_dialog;
        }

        /**
         * Full-width window with content height, pinned to the bottom, with the bottom-sheet
         * animation.
         */
        @Override
        protected void configureWindow(Window window) {
            window.setWindowAnimations(R.style.TransBottomSheetDialogStyle);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }

        @Override
        protected int getLayoutRes() {
            return R.layout.dialog_gift;
        }

        /**
         * Chat mode needs only the recipient uid, name and avatar; the "type" key picks the mode
         * when the arguments are parsed.
         */
        public static void showChatGift(AbsActivity context, String uid, String name, String avatarUrl) {
            Bundle bd = new Bundle();
            bd.putString("uid", uid);
            bd.putString("toName", name);
            bd.putString("toAvatar", avatarUrl);
            bd.putString("type", "chat");
            showDialog(context, bd);
        }

        /**
         * live1v1 packs the conversation id, recipient and room uid; uid is later derived from
         * toUid.
         */
        public static void showLive1v1Gift(AbsActivity context, String conversaId, String toUid, String name, String avatarUrl, String liveUid) {
            Bundle bd = new Bundle();
            bd.putString("conversaId", conversaId);
            bd.putString("toUid", toUid);
            bd.putString("toName", name);
            bd.putString("toAvatar", avatarUrl);
            bd.putString("liveUid", liveUid);
            bd.putString("type", "live1v1");
            showDialog(context, bd);
        }

        private void initLiveView() {
        }

        /**
         * First it checks the selection and its permission, showing a toast (the entity's lock
         * message when permission is missing). Any page index other than 1 sends a gift: live1v1
         * calls sendOvoGift without the count, chat calls sendGift with count, and live mode sends
         * nothing. Page 1 sends an ornament with liveRoomUid instead. type must be non-null here,
         * so the dialog needs its arguments.
         */
        public void sendGift() {
            DressingCenterEntity entity = null;
            AppLogger.logInfoTag("SimpleEntity","sendGift1:");
            entity = selectedGift;
            if (entity == null) {
                ToastUtils.showToast("请选择礼物!");
                return;
            } else if (!entity.isPermission()) {
                ToastUtils.showToast(  selectedGift.getMessageLock());
                return;
            }
            int idx = viewPager.getCurrentItem();
            AppLogger.logInfoTag("SimpleEntity","sendGift2:"+type);
            if (idx != 1) {
                AppLogger.logInfoTag("SimpleEntity","sendGift2:"+type);
                if (!type.equals("live")) {
                    if (type.equals("live1v1")) {
                        HttpUtils.sendOvoGift(conversaId, toUid, "" + entity.getId(), new HttpEntityCallBack<BaseEntity<EmptyEntity>>() {
                            @Override
                            public void onSuccess(BaseEntity<EmptyEntity> entityBaseEntity, String msg) {
                                resetPanelState();
                                loadCoinBalance();
                            }
                        });
                    } else if (type.equals("chat")) {
                        HttpUtils.sendGift(uid, "" + entity.getId(), count, new HttpEntityCallBack<BaseEntity<EmptyEntity>>() {
                            @Override
                            public void onSuccess(BaseEntity<EmptyEntity> entityBaseEntity, String msg) {
                                resetPanelState();
                                loadCoinBalance();
                            }
                        });
                    }
                }
            } else {
                // Example: type "live1v1" resolves to toUid, while "chat" or "live" resolves to
                // uid.
                String targetUid = type.equals("live") ? uid : (type.equals("live1v1") ? toUid : uid);
                HttpUtils.sendOrnament(targetUid, "" + entity.getId(), liveRoomUid, new HttpEntityCallBack<BaseEntity<EmptyEntity>>() {
                    @Override
                    public void onSuccess(BaseEntity<EmptyEntity> entityBaseEntity, String msg) {
                        loadCoinBalance();
                    }
                });
            }
        }

        /**
         * Order matters. initViews binds the buttons first, the arguments are parsed only after
         * the pager exists, and showPage(0) runs last. That way the first page's holder can
         * already read conversaId and uid through its getters.
         */
        @Override
        public void onActivityCreated(Bundle savedInstanceState) {

            super.onActivityCreated(savedInstanceState);
            initViews();
            viewPager = findView(R.id.gift_vip);
            openWebButton = findView(R.id.git_tip);
            openWebButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows the in-dialog web area and also opens the same url through Navigator.
                    webContainer.setVisibility(View.VISIBLE);
                    Navigator.openUrl(context, ApiConfig.WEB_URL);
                }
            });
            WebView webView = findView(R.id.webView);
            webView.setWebViewClient(new WebViewClient());
            webView.setWebChromeClient(new WebChromeClient());
            // Enables JavaScript and DOM storage; mixed content is blocked on Lollipop and later,
            // where that setting exists.
            webView.getSettings().setJavaScriptEnabled(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }
            webView.getSettings().setDomStorageEnabled(true);
            webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            String url = ApiConfig.WEB_URL;
            webView.loadUrl(url);

            webContainer = findView(R.id.frame_web);
            // The web area starts hidden, and the iv_yar click hides it again.
            webContainer.setVisibility(View.GONE);
            findView(R.id.iv_yar).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    webContainer.setVisibility(View.GONE);
                }
            });
            // The length of giftPanels sets the page count, one FrameLayout per page, and must
            // match the titles array below.
            giftPanels=new GiftPanelBase[1];
            pageLayouts = new ArrayList<>();
            for (int i = 0; i < giftPanels.length; i++) {
                FrameLayout frameLayout=new FrameLayout(context);
                // -1 is MATCH_PARENT, so each page fills the pager in both directions.
                frameLayout.setLayoutParams(new ViewGroup.LayoutParams(-1,-1));
                pageLayouts.add(frameLayout);
            }
            viewPager.setAdapter(new ViewListPagerAdapter(pageLayouts));
            magicIndicator = findView(R.id.gift_tab);

            final  String[] titles=new String[]{"经典"};
            CommonNavigator commonNavigator=new CommonNavigator(context);
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return titles.length;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator linePagerIndicator=new LinePagerIndicator(context);
                    linePagerIndicator.setMode(1);
                    linePagerIndicator.setXOffset(DensityUtils.dp(5));
                    linePagerIndicator.setLineHeight(DensityUtils.dp(2));
                    linePagerIndicator.setRoundRadius(DensityUtils.dp(1));
                    linePagerIndicator.setColors(ContextCompat.getColor(GiftDialog.this.context, R.color.white));
                    return linePagerIndicator;
                }

                @Override
                public IPagerTitleView getTitleView(Context context, int index) {
                    ColorTransitionPagerTitleView colorTransitionPagerTitleView=new ColorTransitionPagerTitleView(context);
                    colorTransitionPagerTitleView.setNormalColor(ContextCompat.getColor(GiftDialog.this.context, R.color.white));
                    colorTransitionPagerTitleView.setSelectedColor(ContextCompat.getColor(GiftDialog.this.context,R.color.white));
                    colorTransitionPagerTitleView.setText(titles[index]);
                    colorTransitionPagerTitleView.setTextSize(14);
                    colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (viewPager != null){
                                // Tapping a tab moves the pager, and ViewPagerHelper.bind keeps
                                // the indicator in step when the pager is swiped.
                                viewPager.setCurrentItem(index);
                            }
                        }
                    });
                    return colorTransitionPagerTitleView;
                }
            });
            magicIndicator.setNavigator(commonNavigator);
            ViewPagerHelper.bind(magicIndicator,viewPager);

            Bundle bundle = getArguments();
            if (bundle != null) {
                type = bundle.getString("type");
                parseArguments();
            }
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // A page switch drops the selection so a gift chosen on another page cannot be
                    // sent. The refresh cast assumes every built panel is a DressingPagerHolder.
                    selectedGift = null;
                    if (giftPanels==null)return;
                    ((DressingPagerHolder) giftPanels[position]).refreshPager();
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            ((ImageView)findView( R.id.iv_yara)).setImageResource(R.drawable.gift_head_bg);
            // Only the first page is built eagerly; showPage creates any other page's holder on
            // demand.
            showPage(0);
        }

        @Override
        public void onClick(View v) {
            // Shared listener for the hint view, the quantity button and ic_vip. ic_vip navigates
            // back and then closes the dialog.
            int viewId = v.getId();
            if (viewId == R.id.tv_send_gift || viewId == R.id.gift_empty_layout) {
                sendGift();
            } else if (viewId == R.id.tv_gift_change) {
                showCountPopup();
            } else if (viewId == R.id.ic_vip) {
                Navigator.back(context);
                dismiss();
            }
        }
        /**
         * Each call inflates a fresh list. The reversed vertical layout stacks items from the
         * bottom. Picking an item stores it as count, updates the label and dismisses the popup.
         */
        private void showCountPopup() {
            View popupView = LayoutInflater.from(context).inflate(R.layout.pop_gift_num, null, false);
            RecyclerView recyclerView = popupView.findViewById(R.id.recycleview_live_number);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, true));
            NumberAdapter adapter = new NumberAdapter(context);
            adapter.setOnItemClickListener(new OnItemClickListener<String>() {
                @Override
                public void onItemClick(String item, int position) {
                    count = item;
                    if (countText != null) countText.setText(item);
                    if (pop != null) pop.dismiss();
                    pop = null;
                }
            });
            recyclerView.setAdapter(adapter);
            pop = new PopupWindow(popupView, DensityUtils.dp(70),
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // A background drawable plus focusable and outside-touchable lets a tap outside the
            // popup dismiss it.
            pop.setBackgroundDrawable(new ColorDrawable());
            pop.setOutsideTouchable(true);
            // 0x55 is Gravity.BOTTOM combined with Gravity.RIGHT, so the 60dp and 40dp offsets are
            // measured from the window's bottom-right corner.
            pop.showAtLocation(giftButton, 0x55, DensityUtils.dp(60), DensityUtils.dp(40));
        }


        @Override
        public void onDestroy() {
            // Dismisses a popup that is still open so its window does not outlive the dialog, then
            // drops the context before the base teardown.
            if (pop != null) pop.dismiss();
            pop = null;
            context = null;
            super.onDestroy();
        }
    }
