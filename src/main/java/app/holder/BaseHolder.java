package app.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.util2.ClickThrottle;

/**
 * A page that inflates its layout into a parent ViewGroup. init() is the one place where the page
 * is inflated, added to the parent and given its views; every other start spelling the subclasses'
 * callers use hands on to it, and it runs once, whatever the order of those calls.
 * <p>
 * Hooks: getLayoutId or getLayoutRes for the layout, initView or initViews for the views,
 * setArgs, processArguments or bindArguments for the constructor arguments.
 */
public abstract class BaseHolder {
    protected Context context;
    protected Context mContext;
    protected ViewGroup group;
    protected View mContentView;
    private boolean created;

    public BaseHolder(Context context, ViewGroup parent) {
        this.context = context;
        this.mContext = context;
        this.group = parent;
    }

    /**
     * The arguments reach setArgs before the constructor of the subclass runs its own body.
     */
    public BaseHolder(Context context, ViewGroup parent, Object... args) {
        this(context, parent);
        setArgs(args);
    }

    protected int getLayoutId() {
        return getLayoutRes();
    }

    protected int getLayoutRes() {
        return 0;
    }

    protected void setArgs(Object... args) {
        processArguments(args);
    }

    protected void processArguments(Object... args) {
        bindArguments(args);
    }

    protected void bindArguments(Object... args) {
    }

    /**
     * Inflates the layout, adds it to the parent and sets up the views, once.
     */
    public void init() {
        if (created) {
            return;
        }
        created = true;
        mContentView = LayoutInflater.from(context).inflate(getLayoutId(), group, false);
        if (group != null) {
            group.addView(mContentView);
        }
        initView();
    }

    /**
     * Called before init, it starts init; inside init it is the view hook, which hands on to
     * initViews unless a subclass overrides it.
     */
    public void initView() {
        if (!created) {
            init();
            return;
        }
        initViews();
    }

    public void initViews() {
    }

    public void addToParent() {
        init();
    }

    public void onAddToParent() {
        init();
    }

    public void create() {
        init();
    }

    public void attach() {
        init();
    }

    public void setup() {
        init();
    }

    public void bind() {
        init();
    }

    public void prepare() {
        init();
    }

    protected void setupBase() {
        init();
    }

    protected void prepareViews() {
        init();
    }

    public void loadAd() {
        init();
    }

    public void initData() {
        loadData();
    }

    public void loadData() {
    }

    /**
     * The page view: the parent the content was added to, or the content itself without one.
     */
    public View getContentView() {
        return group != null ? group : mContentView;
    }

    public <T extends View> T findView(int id) {
        if (mContentView == null) {
            return null;
        }
        return mContentView.findViewById(id);
    }

    public <T extends View> T findViewById(int id) {
        return findView(id);
    }

    public void show() {
        onShow();
    }

    public void onShow() {
        init();
        mContentView.setVisibility(View.VISIBLE);
    }

    public void onHide() {
        if (mContentView != null) {
            mContentView.setVisibility(View.GONE);
        }
    }

    /**
     * Takes the content out of its parent.
     */
    public void onDetach() {
        if (mContentView != null && mContentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mContentView.getParent()).removeView(mContentView);
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void release() {
    }

    public void releaseResources() {
    }

    /**
     * A repeated click on the same view counts only outside the fast-click window.
     */
    protected boolean isClickable() {
        return ClickThrottle.isNotFastClick();
    }

    /**
     * Sends clicks on the view with this id to onViewClick.
     */
    protected void setClickListener(int id) {
        View view = findView(id);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onViewClick(v.getId());
                }
            });
        }
    }

    protected void onViewClick(int id) {
    }
}
