/*
 * Abstract base for activities that supply their own layout id. onCreate reads the tab colours,
 * sets AppTheme and the layout when getContentView is not 0, makes the status bar translucent
 * unless isStatusBarTranslucent is overridden to false, reads SlideLip, binds ButterKnife and then
 * calls initView, initData and setEvent in that order before joining the shared activity stack. It
 * also implements View.OnClickListener without an onClick of its own, so concrete subclasses must
 * supply one. The same RecyclerView, ViewPager, tab highlight, AutoSize, swipe-to-finish and
 * nested fragment result helpers as BaseActivity follow.
 */
package com.brilario.clasmanage.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaeger.library.StatusBarUtil;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.adapter.ViewpagerAdapter;
import com.brilario.clasmanage.base.instant.slideslip.SlideLip;
import com.brilario.clasmanage.m.M;
import com.brilario.clasmanage.network.ApiService;
import com.brilario.clasmanage.network.ApiStore;
import com.brilario.clasmanage.view.DebugLog;
import com.brilario.clasmanage.widget.OptimizeViewpager;

import java.util.List;

import me.jessyan.autosize.internal.CustomAdapt;

/**
 * BaseActivity基类
 */
public abstract class BaseActivity2 extends AppCompatActivity implements CustomAdapt, View.OnClickListener {

    /**
     * 绑定ButterKnife
     */
    private Unbinder bind;
    /**
     * 当前Activity上下文
     */
    protected Context ctx;
    /**
     * 初始化数据
     */
    protected abstract void initData();
    /**
     * 初始化视图
     */
    protected abstract void initView();

    /**
     * 设置监听
     */
    protected abstract void setEvent();
    /**
     * 当前类BaseActivity
     */
    public BaseActivity2 activity;

    /**
     * 布局id
     */
    protected abstract int getContentView();

    /**
     * Activity管理类
     */
    public AppDavikActivityUtil appDavikActivityUtil=AppDavikActivityUtil.getScreenManager();

    /**
     * Pixel size of the screen, read in initAttributes; half the width is the swipe threshold in
     * onTouchEvent.
     */
    private int width;
    private int height;

    /**
     * 日志的标签
     */
    final  String TAG= this.getClass().getSimpleName();

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both colours are loaded before any subclass hook runs, so check and select work from
        // initView or initData.
        normalColor = getResources().getColor(R.color.color_232323);
        selectedColor = getResources().getColor(R.color.color_ffab13);
        super.onCreate(savedInstanceState);
        M.log(TAG,"--->OnCreate");
        //引入其他布局
        if (getContentView() != 0) {
            // The theme is applied only together with a layout; when getContentView returns 0
            // neither is set, and the subclass must set its own content view.
            setTheme(R.style.AppTheme);
            setContentView(getContentView());
        }

        //侵入式状态栏
        if (isStatusBarTranslucent()) {
            // First makes the status bar transparent for content drawn under it, then sets the
            // bar's alpha to 50.
            StatusBarUtil.setTranslucentForImageView(this, 0, null);
            StatusBarUtil.setTranslucent(this, 50);
        }
        // activity must be set before initAttributes, which reads the display and the annotation
        // through it.
        activity = this;
        // Here the annotation and screen size are read before the subclass hooks, so slidable and
        // width are already known in initView.
        initAttributes();
        // Bound after setContentView, so views declared through ButterKnife exist; the Unbinder is
        // released in onDestroy.
        bind= ButterKnife.bind(this);//绑定Butterknife框架
        initView();
        initData();
        setEvent();
        // ctx is still null inside initView, initData and setEvent; use activity there.
        ctx = this;//绑定上下文
        appDavikActivityUtil.addActivity(this);//将当前类入栈
    }

    /**
     * 当前判断手势
     */
    boolean slidable;

    /**
     * slidable is true only if the concrete class carries SlideLip with slidelip set; otherwise it
     * stays false.
     */
    private void initAttributes() { // 管理滑动手势
        Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();

        SlideLip slideLip = activity.getClass().getAnnotation(SlideLip.class);
        if (slideLip != null) {
            try {
                slidable = slideLip.slidelip();//通过获取SlideLip上面的文本的值来得之slidable
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 设置Rv布局模式
     * @param rv 布局Rv
     * @param mode 0--表格布局  默认是流布局
     * @param type  0--竖向   默认横向
     * @param span 表格布局总列数
     */
    @SuppressLint("WrongConstant")
    public void setRv(RecyclerView rv, int mode,int type,int span){
        // mode 0 builds a span-column grid and ignores type. Any other mode builds a linear list,
        // vertical for type 0 and horizontal for every other value.
        if (mode == 0){
            rv.setLayoutManager(new GridLayoutManager(this, span));
        } else {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
           //设置横竖
            if(type==0){
                layoutManager.setOrientation(layoutManager.VERTICAL);
            }else{
                layoutManager.setOrientation(layoutManager.HORIZONTAL);

            }
            rv.setLayoutManager(layoutManager);
        }
    }
    /**
     * Each call asks ApiStore.createApi for an ApiService; this class keeps no reference.
     */
    public ApiService Api(){
        return ApiStore.createApi(ApiService.class);
    }
    /**
     * With getSizeInDp, this makes AutoSize scale layouts to a 375 dp wide design.
     */
    @Override
    public boolean isBaseOnWidth() {
        return true;
    }

    @Override
    public float getSizeInDp() {
        return 375;
    }

    /**
     * page注入
     * @param fragments 路由集合
     * @param viewPager 页面
     */
    public void pageInject(List<Fragment> fragments, OptimizeViewpager viewPager){
        //设置页面
        ViewpagerAdapter viewpagerAdapter = new ViewpagerAdapter(getSupportFragmentManager(), fragments);
        //设置渲染页面
        viewPager.setOffscreenPageLimit(2);
        //给控件设置适配器
        viewPager.setAdapter(viewpagerAdapter);
    }
    /**
     * Holds label and indicator views in alternating pairs: labels at even indices must be
     * TextViews, and each one's indicator sits at the next odd index.
     */
    List<View> tabViews;
    int normalColor;
    int selectedColor;
    /**
     * Call this before select or check; until then tabViews is null and both methods throw.
     */
    public void checkData(List<View> list)
    {
        tabViews = list;
        check();
    }
    public void check(){
        // Runs with a 1-based i. Odd i resets the text colour of label i-1, and even i resets and
        // hides indicator i-1. For six views, labels 0, 2 and 4 reset and indicators 1, 3 and 5
        // hide.
        for(int i=1;i<tabViews.size()+1;i++)
        {
            if(i==1||i%2==1){

                ((TextView)tabViews.get(i-1)).setTextColor(normalColor);
            }
            else
            {

                tabViews.get(i-1).setBackgroundColor(normalColor);
                tabViews.get(i-1).setVisibility(View.INVISIBLE);

            }
        }

    }
    /**
     * Only an even position is accepted, and its indicator is at position+1. For example, with six
     * views, position 4 lights label 4 and indicator 5, while position 6 is refused since 7
     * exceeds 6.
     */
    public void select(int position){
        if(position==1||position%2==1){
            M.toast(activity,"请对位");
            return;
        }
        int next= position+1;
        if(next>tabViews.size()){
            M.toast(activity,"下标大了");
            return;
        }
        try{

            // All pairs are reset first, which leaves only the chosen pair highlighted.
            check();
            ((TextView)tabViews.get(position)).setTextColor(selectedColor);
            tabViews.get(next).setBackgroundColor(selectedColor);
            tabViews.get(next).setVisibility(View.VISIBLE);

        }
        catch (Exception e){
            // A null message becomes the text "null" via String.valueOf before trim; bad indices
            // and casts are caught here.
            M.log("selectError",String.valueOf(e.getMessage()).trim());
            M.toast(activity,"自己瞅瞅");
        }


    }
    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "--->onStart()");
    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "--->onResume()");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i(TAG, "--->onRestart()");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "--->onPause()");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "--->onStop()");
    }

    @Override
    protected void onDestroy() {//销毁时从管理的栈内移除
        // Removes this activity from the shared stack, which also calls finish on it, before the
        // binding is released.
        appDavikActivityUtil.removeActivity(this);
        Log.i(TAG, "--->onDestroy()");
        bind.unbind();
        super.onDestroy();
    }

    /**
     * If slidable, lifting a finger to the right of half the screen width finishes the activity.
     * For width 720, the threshold is 360, so a lift at x 400 closes it. The down coordinates are
     * read and dropped, and only touches not consumed by child views arrive here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (slidable) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    event.getX();
                    event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    float endx = event.getX();
                    float endy = event.getY();
                    if (endx - 0 > width / 2) {
                        DebugLog.e("ddddddxx222222");
                        activity.finish();
                    }
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Static helper: starts cls from the given activity and finishes that activity afterwards if
     * finish is true.
     */
    public static void skipAnotherActivity(Activity activity,
                                           Class<? extends Activity> cls, boolean finish) {
        Intent intent = new Intent(activity, cls);
        activity.startActivity(intent);
        if (finish) {
            DebugLog.e("ddddddxx11111");
            activity.finish();
        }
    }
    public void exitLogic(){
        // Every activity in the stack is finished before the process ends; nothing after runs.
        appDavikActivityUtil.removeAllActivity();
    }
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The upper 16 bits are taken as a 1-based fragment index and the lower 16 as the real
        // code. For example, 0x10003 goes to fragment 0 with code 3, while any code under 0x10000
        // is not forwarded.
        final int requestIndex = requestCode >> 16;
        if (requestIndex != 0) {
            int index = requestIndex - 1;
            // Out-of-range indices are logged and the result is dropped.
            if (fragmentManager.getFragments() == null || index < 0 || index >= fragmentManager.getFragments().size()) {
                Log.w(TAG, "Activity result fragment index out of range: 0x" + Integer.toHexString(requestCode));
                return;
            }
            Fragment frag = fragmentManager.getFragments().get(index);
            if (frag == null) {
                Log.w(TAG, "Activity result no fragment exists for index: 0x" + Integer.toHexString(requestCode));
            } else {
                handleResult(frag, requestCode, resultCode, data);
            }
        }
    }
    /**
     * Gives each fragment the code masked to its lower 16 bits, then walks its child fragments
     * recursively, skipping null entries.
     */
    private void handleResult(final Fragment frag, final int requestCode, final int resultCode, final Intent data) {
        frag.onActivityResult(requestCode & 0xffff, resultCode, data);
        List<Fragment> frags = frag.getChildFragmentManager().getFragments();
        if (frags != null) {
            for (Fragment child : frags) {
                if (child != null) {
                    handleResult(child, requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * 是否需要侵入式状态栏
     */
    protected boolean isStatusBarTranslucent() {
        return true;
    }
}
