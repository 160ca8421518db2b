/*
 * Keeps weak references to activities in push order, so other code can look one up, finish a range
 * or read the newest without keeping them alive. The list is a static field behind a lazily built
 * singleton, so every caller shares it. Entries leave only through remove. A collected activity
 * leaves a cleared reference that still counts in size, and top can return it as null.
 */
package app.util2;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Stack;

/**
 * Desc:采用栈保存Activity的弱引用
 */
public class ActivityStack {

    /**
     * The first element is the oldest push and the last is the newest. References cleared by
     * garbage collection stay in place until removed.
     */
    private static Stack<WeakReference<Activity>> activityStack = new Stack<>();


    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, under the JVM's
     * class-initialization lock.
     */
    private static class SingletonHolder {
        private static final ActivityStack INSTANCE = new ActivityStack();
    }


    public static ActivityStack getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 判断弱引用持有对象是否相同
     *
     * @param weakActivity ：弱引用持有对象
     */
    private boolean isSameActivity(WeakReference<Activity> weakActivity, Activity activity) {
        if (weakActivity != null && null != weakActivity.get() && weakActivity.get() == activity) {
            return true;
        }
        return false;
    }

    /**
     * 判断弱引用持有对象的类型是否相同
     *
     * @param weakActivity ：弱引用持有对象
     * @param clazz        ：对象类型
     */
    private boolean isSameClass(WeakReference<Activity> weakActivity, Class clazz) {
        // Requires an exact class match, so an instance of a subclass of clazz does not count.
        if (weakActivity != null && null != weakActivity.get() && weakActivity.get().getClass().equals(clazz)) {
            return true;
        }
        return false;
    }

    private ActivityStack() {
    }

    //在队尾添加Activity
    public void push(Activity activity) {
        WeakReference<Activity> weakActivity = new WeakReference<>(activity);
        activityStack.add(weakActivity);
    }

    //取出指定的Activity
    public <T extends Activity> T getActivity(Class cls) {
        // Same as findActivity. The cast to T is unchecked, so asking for the wrong type fails
        // with ClassCastException at the caller.
        return findActivity(cls);
    }

    //查找指定的Activity
    public <T extends Activity> T findActivity(Class cls) {
        // Scans from the oldest entry, so the earliest pushed instance of cls is returned.
        for (WeakReference<Activity> item : activityStack) {
            if (isSameClass(item, cls)) {
                return (T) item.get();
            }
        }
        return null;
    }

    //结束指定的Activity
    public void finishActivity(Activity activity) {
        if (activity != null) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    //结束在cls之后入栈的所有Activity
    public void finishActivitiesAbove(Class cls) {
        // Entries after the first cls match are finished; the match itself and earlier entries are
        // kept. Finishing does not remove entries from the stack; only remove does that.
        boolean finish = false;
        for (WeakReference<Activity> item : activityStack) {
            if (finish) {
                if (item != null && item.get() != null) {
                    finishActivity(item.get());
                }
            } else {
                if (isSameClass(item, cls)) {
                    finish = true;
                }
            }
        }
    }

    //获取栈大小
    public int size() {
        return activityStack.size();
    }

    //获取栈顶Activity
    public <T extends Activity> T top() {

        if (size() == 0) {
            return null;
        }
        // The newest reference may already be cleared, in which case this returns null even though
        // size is positive.
        if (activityStack.lastElement() != null) {
            return (T) activityStack.lastElement().get();
        }
        return null;
    }


    public Activity getCurrentActivity() {
        return top();
    }

    /**
     * 移除指定activity
     */
    public void remove(Activity activity) {

        // Breaking right after the removal stops the iterator from continuing over a modified
        // Stack, which would throw ConcurrentModificationException.
        for (WeakReference<Activity> item : activityStack) {
            if (isSameActivity(item, activity)) {
                activityStack.remove(item);
                break;
            }
        }
    }

}
