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

import com.brilario.clasmanage.network.ApiService;
import com.brilario.clasmanage.network.ApiStore;

/**
 Base template for fragments
 We can shortly call this as 「BaseFragment2」

 currently supports 「getContentView()」 and 「initView(View view)」 methods

 the initView(View view)  method is actually called by onCreateView,{@link Fragment#onCreateView(LayoutInflater, ViewGroup, Bundle)}

 currently supports callbacks for visible state and invisible states,{@link #onVisible} and {@link #onInvisible}
 */

public abstract class BaseFragment2 extends Fragment implements View.OnClickListener {
    /**
     * Set true by onVisible and false by onInvisible. onCreateView also sets it true, even when
     * the visible hint is false.
     */
    public boolean isVisible;   //Fragment是否可见

    /**
     * Set once before the first lazyLoad and never cleared, so lazyLoad runs at most once per
     * instance.
     */
    private boolean isLoaded;
    private boolean isCreateView; //视图是否被创建
    private View mRoot;
    //定义标签
    private String TAG = BaseFragment2.class.getSimpleName();




    ///////////////////////////////////////////////////////////////////////////
    // abstract and protected method
    ///////////////////////////////////////////////////////////////////////////

    /**
     * the method that initializes the start view including the components for the start view
     *
     * @param rootView is a root view, inflated from the layout id returned by getContentView()
     */
    protected abstract void initView(View rootView);

    /**
     * Layout resource inflated once as the root view.
     */
    protected abstract int getContentView();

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



    public BaseFragment2() {
    }

    /**
     * if the fragment has finished initializing all the components including  are ready,
     * then it must be visible to user for now, and then we can do some things if it is.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This may arrive before the view exists. lazyLoad then waits for the onVisible call made
        // from onCreateView.
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint())
            onVisible();
        else
            onInvisible();
    }


    /**
     * override the onCreateView() for inflating the layout that returned by getContentView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached root is returned on later calls, so initView and initListener run only once
        // per instance.
        if (mRoot == null) {
            mRoot = inflater.inflate(getContentView(), container, false);
            // Must precede onVisible so that the first lazyLoad can fire from here.
            isCreateView = true;

            initView(mRoot);
            initListener();
            // CAUTION: the fragment can not get the visible state when it is created,so we know that, And we must to invoke  the onVisible() manually
            onVisible();
        }
        return mRoot;
    }

    /**
     * 在根view里查找控件
     *
     * @param id 控件id
     * @return 找到的控件
     */
    protected <T extends View> T findViewById(int id) {
        // Valid only after onCreateView has set mRoot.
        return mRoot.findViewById(id);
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

        // type 0 gives a grid of num columns. Otherwise the list is linear: orientation 0 is
        // vertical, anything else horizontal, and num is unused.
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
     * Reused so a new message replaces the current one rather than queueing.
     */
    private Toast toast;


    /**
     * 显示
     *
     * @param text 文本
     */
    protected void showToast(String text) {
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


    }
}
