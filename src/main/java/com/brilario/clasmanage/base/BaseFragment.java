package com.brilario.clasmanage.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brilario.clasmanage.base.instant.Layout;
import com.brilario.clasmanage.base.instant.ViewInject;
import com.brilario.clasmanage.network.ApiService;
import com.brilario.clasmanage.network.ApiStore;

/**
 * 根据特定条件加载内容的Fragment
 The layout is taken from the {@link Layout} annotation on the subclass,
 the initView(View view)  method is actually called by onCreateView,{@link Fragment#onCreateView(LayoutInflater, ViewGroup, Bundle)}
 currently supports callbacks for visible state and invisible states,{@link #onVisible} and {@link #onInvisible}
 */

public abstract class BaseFragment extends Fragment {
    /**
     * Set true by onVisible and false by onInvisible. onCreateView also sets it true, even when
     * the visible hint is false.
     */
    public boolean isVisible;   //Fragment是否可见

    /**
     * Becomes true just before the first lazyLoad and is never reset, so lazyLoad runs at most
     * once per instance.
     */
    private boolean isLoaded;
    private boolean isCreateView; //视图是否被创建
    /**
     * Cached root view. A second onCreateView on the same instance returns it without inflating
     * again or repeating initialization.
     */
    private View mRoot;
    //定义标签
    private String TAG = BaseFragment.class.getSimpleName();

     Unbinder unbinder;

    int layoutResId;

    ///////////////////////////////////////////////////////////////////////////
    // abstract and protected method
    ///////////////////////////////////////////////////////////////////////////

    /**
     * the method that initializes the start view including the components for the start view
     *
     * @param rootView is a root view, inflated from the layout id set by @Layout
     */
    protected abstract void initView(View rootView);



    /**
     * load data the first time the fragment is visible
     */
    protected abstract void lazyLoad();


    protected abstract void initListener();


    /**
     * refresh data when the fragment becomes visible again after it was loaded
     */
    protected void refreshLoad() {
        // default implement
    }


    public BaseFragment() {
    }

    /**
     * if the fragment has finished initializing all the components including  are ready,
     * then it must be visible to user for now, and then we can do some things if it is.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This can run before onCreateView. In that case isCreateView is still false, so onVisible
        // defers lazyLoad until the view exists.
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint())
            onVisible();
        else
            onInvisible();
    }


    /**
     * override the onCreateView() for inflating the layout given by the @Layout annotation.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //获取类上的@Layout注解
        try {
            Layout annotation = getClass().getAnnotation(Layout.class);
            if (annotation != null) {
                layoutResId = annotation.value();
            } else {
                throw new Exception("请在您的Fragment的Class上注解：@Layout(你的layout资源id)");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        layoutResId = ViewInject.layoutOf(getActivity(), getClass(), layoutResId);


        // initView, initListener and the ButterKnife bind run only for the first inflation of this
        // instance.
        if (mRoot == null) {
            mRoot = LayoutInflater.from(getActivity())
                    .inflate(layoutResId, container, false);

            // Must be set before the onVisible call below, or the first lazyLoad would be skipped.
            isCreateView = true;
            // 以这种方式就可以不用在子类里使用ButterKnife.bind()方法。
            unbinder = ButterKnife.bind(this, mRoot);
            initView(mRoot);
            initListener();
            // CAUTION: the fragment can not get the visible state when it is created,so we know that, And we must to invoke  the onVisible() manually
            onVisible();

        }
        return mRoot;
    }

    /**
     * callback when the fragment is invisible
     */
    protected void onInvisible() {
        isVisible = false;
    }

    /**
     * callback when the fragment is visible
     */
    protected void onVisible() {
        // The isLoaded check comes before lazyLoad, so the first visible pass loads without
        // refreshing, and every later pass only refreshes.
        isVisible = true;

        /* if the fragment is invisible after visible state, to refresh it.
         We think it is suitable for refreshing views, but not initializing resources */
        if (isLoaded) {
            refreshLoad();
        }

        /* if the fragment's isCreateView() and getUserVisibleHint() are all true,
         then we can conclude that the fragment is really  visible as it is to display. */
        if (!isLoaded && isCreateView && getUserVisibleHint()) {
            isLoaded = true;
            lazyLoad();
        }
    }

    //////////////////////////////////////////////////////////////////////////////////
    @SuppressLint("WrongConstant")
    public void setRv(RecyclerView rv, int type, int orientation, int num) {

        // type 0 gives a grid with num columns. Any other type gives a linear list; num is then
        // ignored, and orientation 0 is vertical while anything else is horizontal.
        if (type == 0) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), num);
            rv.setLayoutManager(gridLayoutManager);
        } else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            if (orientation == 0) {
                linearLayoutManager.setOrientation(RecyclerView.VERTICAL);

            } else {
                linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);

            }
            rv.setLayoutManager(linearLayoutManager);

        }
    }

    public ApiService Api() {
        return ApiStore.createApi(ApiService.class);
    }




    /**
     * One Toast is reused, so rapid calls replace the shown text instead of queueing several
     * toasts.
     */
    private Toast toast;


    /**
     * 显示
     *
     * @param text 文本
     */
    protected void showToast(String text) {
        // Skipped silently once the fragment is detached, because there is no context to build a
        // Toast.
        if (getActivity() == null) return;
        if (toast == null) {
            toast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    /**
     * 页面跳转
     *
     * @param clazz 目标Activity
     */
    public void startActivitys(Class<?> clazz) {


        super.startActivity(new Intent(getActivity(),clazz));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Null when onCreateView never inflated a view.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
