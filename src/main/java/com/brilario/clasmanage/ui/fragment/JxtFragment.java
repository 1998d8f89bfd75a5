/*
 * Shows a tabbed pager of list pages whose count and titles depend on Config.IDENTITY: seven pages
 * for identity 0, four for any other identity. initView builds two parallel lists, the JxtTypeBean
 * titles and the page fragments, and MyAdapter serves them to the ViewPager and TabLayout. The
 * drop-down filter grid reuses the same title list, so picking a page from the tabs or from the
 * grid checks one shared bean. Each page change records CURRENTPAGE, refreshes the selected page
 * and sets whether the comment panel is visible. A plus menu starts publish screens with request
 * code 102, and synchronizeData passes changed data between the combined page and the per-type
 * pages.
 */
package com.brilario.clasmanage.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.adapter.jxtadapter.Jxt_TypeAdapter;
import com.brilario.clasmanage.base.BaseFragment2;
import com.brilario.clasmanage.bean.JxtTypeBean;
import com.brilario.clasmanage.ui.MainActivity;
import com.brilario.clasmanage.ui.SynchronizeData;
import com.brilario.clasmanage.ui.jxt.activity.Dcwj_Activity;
import com.brilario.clasmanage.ui.jxt.activity.HD.Fbhd_Activity;
import com.brilario.clasmanage.ui.jxt.activity.TZ.FbtzA_ctivity;
import com.brilario.clasmanage.ui.jxt.activity.Zy.Fbzy_Activity;
import com.brilario.clasmanage.ui.jxt.activity.persion.PersonListActivity;
import com.brilario.clasmanage.ui.jxt.fragment.All_Fragment;
import com.brilario.clasmanage.ui.jxt.fragment.BJWJ.Bjwj_Rv_Fragment;
import com.brilario.clasmanage.ui.jxt.fragment.Dc_Rv_Fragment;
import com.brilario.clasmanage.ui.jxt.fragment.Hd.Hd_Rv_Fragment;
import com.brilario.clasmanage.ui.jxt.fragment.Jl.FbxqActivity;
import com.brilario.clasmanage.ui.jxt.fragment.Jl_Rv_Fragment;
import com.brilario.clasmanage.ui.jxt.fragment.Qj_Rv_Fragment;
import com.brilario.clasmanage.ui.jxt.fragment.Tz.Tz_Rv_Fragment;
import com.brilario.clasmanage.ui.jxt.fragment.xxzy.ClassDateActivity;
import com.brilario.clasmanage.ui.jxt.fragment.xxzy.XXZY_Rv_Fragment;
import com.brilario.clasmanage.ui.jxt.fragment.zy.ZY_Rv_Fragment;
import com.brilario.clasmanage.view.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 家校通界面
 */
public class JxtFragment extends BaseFragment2 implements SynchronizeData {


    TextView includeName;
    TabLayout tabLayout;
    ViewPager viewPager;

    /**
     * Tapping this opens the drop-down filter grid, which is anchored below line4.
     */
    LinearLayout showTypePop;
    ImageView jiaImgButton;
    View line4;
    ImageView iv_persionList;
    /**
     * Created on the first showPop call and reused after that, so later calls only toggle whether
     * it is shown.
     */
    PopupWindow popupBigPhoto;

    /**
     * Panel for writing comments. Only identity 0 can see it, and onPageSelected also hides it on
     * pages 4 and 5.
     */
    LinearLayout stu_eval_tanchuang;


    /**
     * This tab's page count, per instance: another identity's tab (the main screen of the
     * identity before a switch) keeps its own. initView recomputes it because Config.IDENTITY may
     * have changed by then. It must equal the sizes of fragmentList and jxtTypeBeans: 7 when
     * IDENTITY is 0, 4 otherwise.
     */
    private int NUM_ITEMS = (Config.IDENTITY== 0)?7:4;
    private List<JxtTypeBean> jxtTypeBeans;
    /**
     * Pager adapter. Its getData list is the same object as jxtTypeBeans and is also handed to the
     * filter grid.
     */
    MyAdapter fragmentAdater;

    /**
     * The order must match the titles in jxtTypeBeans: index n here is the page titled by bean n.
     * The page constants below depend on this order.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * The page fragments are built once, with the field initializers. Most of them receive this
     * fragment, which is how they can call back into synchronizeData.
     */
    private All_Fragment mAll_Fragment= new All_Fragment(this);
    private ZY_Rv_Fragment mZY_Rv_Fragment = new ZY_Rv_Fragment(this);
    private Tz_Rv_Fragment mTz_Rv_Fragment = new Tz_Rv_Fragment(this);
    private Hd_Rv_Fragment mHd_Rv_Fragment = new Hd_Rv_Fragment(this);
    private Bjwj_Rv_Fragment mBjwj_Rv_Fragment = new Bjwj_Rv_Fragment();
    private Qj_Rv_Fragment mQj_Rv_Fragment= new Qj_Rv_Fragment(this);
    private XXZY_Rv_Fragment mXXZY_Rv_Fragment = new XXZY_Rv_Fragment(this);
    private Jl_Rv_Fragment mJl_Rv_Fragment =new Jl_Rv_Fragment();
    private Dc_Rv_Fragment mDc_Rv_Fragment =new Dc_Rv_Fragment();


    /**
     * Static, so every instance shares it, unlike NUM_ITEMS. It holds the selected page index and
     * is reset to 0 by initView. The position constants mirror the order of fragmentList: 0
     * combined, 1 homework, 2 notice, 3 activity.
     */
    public static int CURRENTPAGE=0;
    public static int ALL_POSITION=0;
    public static int HOMEWORK_POSITION=1;
    public static int NOTICE_POSITION=2;
    /**
     * Offline homework has its own page (the teacher's last). Solitaire and surveys have none, so
     * their publish results land on the combined page, which lists them.
     */
    public static int XXZY=6;
    public static int ACTIVITY_POSITION=3;
    /**
     * Solitaire and surveys both map to index 0, the combined page.
     */
    public static int JIELONG=ALL_POSITION;
    public static int DIAOCHA=ALL_POSITION;



    @Override
    protected int getContentView() {
        return R.layout.frag_jxt;
    }

    @Override
    protected void initView(View view) {
        // The visibility below stays as it is here until the first onPageSelected call or lazyLoad
        // changes it.
        includeName= (TextView) findViewById(R.id.include_name);
        line4=findViewById(R.id.line4);
        tabLayout= (TabLayout) findViewById(R.id.tab_layout);
        viewPager= (ViewPager) findViewById(R.id.viewPager);

        showTypePop= (LinearLayout) findViewById(R.id.showTypePop);
        jiaImgButton= (ImageView) findViewById(R.id.jia_imgButton);
        iv_persionList= (ImageView) findViewById(R.id.iv_persionList);
        stu_eval_tanchuang= (LinearLayout) findViewById(R.id.stu_eval_tanchuang);

        // Reset on every view creation so the page count follows the current identity, and the
        // current page is the new pager's first.
        NUM_ITEMS = (Config.IDENTITY== 0)?7:4;
        CURRENTPAGE=0;


        if (Config.IDENTITY == 0) {
            //显示撰写评语
            stu_eval_tanchuang.setVisibility(View.VISIBLE);
        }else {
            stu_eval_tanchuang.setVisibility(View.GONE);
        }
        // Tab titles. The first bean starts checked because the pager opens on page 0. Identity 0
        // gets three more titles, which gives the seven counted by NUM_ITEMS.
        jxtTypeBeans=new ArrayList<>();
        jxtTypeBeans.add(new JxtTypeBean("全部",true));
        jxtTypeBeans.add(new JxtTypeBean("作业",false));
        jxtTypeBeans.add(new JxtTypeBean("通知",false));
        jxtTypeBeans.add(new JxtTypeBean("活动",false));
        if (Config.IDENTITY== 0) {
            jxtTypeBeans.add(new JxtTypeBean("班级文件",false));
            jxtTypeBeans.add(new JxtTypeBean("请假单",false));
            jxtTypeBeans.add(new JxtTypeBean("线下作业",false));
        }


        fragmentList.add(mAll_Fragment);
        fragmentList.add(mZY_Rv_Fragment);
        fragmentList.add(mTz_Rv_Fragment);
        fragmentList.add(mHd_Rv_Fragment);
        if (Config.IDENTITY == 0) {
            fragmentList.add(mBjwj_Rv_Fragment);
            fragmentList.add(mQj_Rv_Fragment);
            fragmentList.add(mXXZY_Rv_Fragment);
        }


        // The child fragment manager ties the pages to this fragment's lifecycle. The adapter must
        // be set before setupWithViewPager, which reads the titles from getPageTitle.
        fragmentAdater = new MyAdapter(getChildFragmentManager());
        viewPager.setAdapter(fragmentAdater);
        tabLayout.setupWithViewPager(viewPager);

        //type筛选点击事件
        showTypePop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDrop();

            }
        });
        //加号添加点击事件
        jiaImgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showPop();
            }
        });
        // The family and teacher list is a parent's: PersonListActivity loads it for IDENTITY 1 only.
        iv_persionList.setVisibility(Config.IDENTITY == 1 ? View.VISIBLE : View.GONE);
        //人员列表点击事件
        iv_persionList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),PersonListActivity.class));
            }
        });

        // Selecting a page from a tab, a swipe, the filter grid or onActivityResult all reach this
        // listener.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Set first because every refresh branch below reads CURRENTPAGE rather than position.
                CURRENTPAGE=position;
                // Clears every check mark before setting one below, so exactly one title is
                // checked. The filter grid shows the same beans.
                for (JxtTypeBean jxtTypeBean : fragmentAdater.getData()) {
                    jxtTypeBean.setChecken(false);
                }

                // Runs getUnDealNum on every page change. The cast means the host activity must be
                // a MainActivity.
                MainActivity activity = (MainActivity) getActivity();
                activity.getUnDealNum();

                fragmentAdater.getData().get(position).setChecken(true);
                // Each branch sets the page's DO_REFRESH flag and then calls its onResume
                // directly. A page that is already attached is not resumed again when it only
                // becomes the visible page.
                if (CURRENTPAGE==0) {
                    mAll_Fragment.DO_REFRESH=true; //刷新全部界面
                    mAll_Fragment.onResume();

                }
                if (CURRENTPAGE == 1) {
                    mZY_Rv_Fragment.DO_REFRESH=true;
                    mZY_Rv_Fragment.onResume();
                }
                if (CURRENTPAGE == 2) {
                    mTz_Rv_Fragment.DO_REFRESH=true;
                    mTz_Rv_Fragment.onResume();
                }
                if (CURRENTPAGE == 3) {
                    mHd_Rv_Fragment.DO_REFRESH=true;
                    mHd_Rv_Fragment.onResume();
                }
                // Page 4, the class-file page, has no refresh branch and keeps whatever content it
                // already has.
                if (CURRENTPAGE == 5) {
                    mQj_Rv_Fragment.DO_REFRESH=true;
                    mQj_Rv_Fragment.onResume();
                }
                // For identity 0, page 6 is the offline homework page.
                if (CURRENTPAGE == 6) {
                    if (Config.IDENTITY== 0){
                        mXXZY_Rv_Fragment.DO_REFRESH=true;
                        mXXZY_Rv_Fragment.onResume();
                    }else {
                        mJl_Rv_Fragment.DO_REFRESH=true;
                        mJl_Rv_Fragment.onResume();
                    }

                }

                // These three checks run in order, and the last match wins. Teacher on page 5: the
                // first check shows the panel, then the position 5 check hides it. On page 4 the
                // panel stays gone. Other identities never see it.
                if (position != 4 && Config.IDENTITY == 0) {
                    //显示撰写评语
                    stu_eval_tanchuang.setVisibility(View.VISIBLE);
                }else {
                    stu_eval_tanchuang.setVisibility(View.GONE);
                }

                if (position == 5) {
                    //隐藏撰写评语
                    stu_eval_tanchuang.setVisibility(View.GONE);
                }

                if (position==6 && Config.IDENTITY==0){
                    //显示撰写评语
                    stu_eval_tanchuang.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * The result is first forwarded to the visible page. instantiateItem returns the fragment the
     * pager already holds for that index rather than building a new one.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ((Fragment) fragmentAdater.instantiateItem(viewPager,viewPager.getCurrentItem())).onActivityResult(requestCode, resultCode, data);

        // Request 102 is the code the publish buttons in showPop use. If the result carries a
        // "position" extra that differs from the current page, the pager moves there. Example:
        // returning 2 from page 0 selects the notice page, and onPageSelected then refreshes it. A
        // missing extra defaults to 0.
        if (requestCode == 102 && data != null) {
            int position = data.getIntExtra("position", 0);
            if (position != CURRENTPAGE) {
                viewPager.setCurrentItem(position);
            }
        }

    }

    /**
     * 筛选多选框
     */
    private void showDrop() {

        // The filter grid is built fresh on every call, three columns wide, over the same title
        // list the pager uses.
        View inflate=LayoutInflater.from(getActivity()).inflate(R.layout.item_recycler_jxt, null);
        RecyclerView myRecyclerView = inflate.findViewById(R.id.my_recyclerView);
        LinearLayout layout = inflate.findViewById(R.id.delet_layout);


        //选择列表
        myRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        List<JxtTypeBean> data = fragmentAdater.getData();

        jxt_typeAdapter = new Jxt_TypeAdapter(R.layout.item_type_recycler,data);
        myRecyclerView.setAdapter(jxt_typeAdapter);


        //  popupwindow的布局 参数1是布局 参数2-3是popupwindow的宽和高
        final PopupWindow popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //点击外部popupwindow消失
        popupWindow.setOutsideTouchable(true);
        // With outside touches enabled, focus set and a background drawable, a tap outside the
        // grid or the back key closes it.
        popupWindow.setTouchable(true);
        //得到焦点
        popupWindow.setFocusable(true);
        //设置背景区域
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.color_tm));
        //控件弹出的位置 相对关系
        popupWindow.showAsDropDown(line4);

        //退出按钮

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Tapping an unchecked title clears all checks before checking it. Tapping the title that
        // is already checked keeps the single check it has. The popup is dismissed before the page
        // switch. The following setCurrentItem also runs onPageSelected, which sets the checks
        // again, unless the page is already current.
        jxt_typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<JxtTypeBean> jxtTypeBeanList = jxt_typeAdapter.getData();
                if (!jxtTypeBeanList.get(position).isChecken()) {
                    for (int i = 0; i < jxtTypeBeanList.size(); i++) {
                        jxtTypeBeanList.get(i).setChecken(false);
                    }
                }
                popupWindow.dismiss();
                jxtTypeBeanList.get(position).setChecken(true);

                viewPager.setCurrentItem(position);
                // The adapter is notified so the grid redraws the new check state.
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * 加号弹窗
     */
    private void showPop(){

        //设置contentView
        View contentView = getLayoutInflater().inflate(R.layout.pop_jxt_item, null);
        LinearLayout closeImg = (LinearLayout) contentView.findViewById(R.id.close_img);
        LinearLayout zyfb_but = (LinearLayout) contentView.findViewById(R.id.zyfb_but);
        LinearLayout tzfb_but = (LinearLayout) contentView.findViewById(R.id.tzfb_but);
        LinearLayout hdfb_but = (LinearLayout) contentView.findViewById(R.id.hdfb_but);
        LinearLayout tpfb_but = (LinearLayout) contentView.findViewById(R.id.tpfb_but);
        LinearLayout dcwj_but = (LinearLayout) contentView.findViewById(R.id.dcwj_but);
        LinearLayout jlfb_but=contentView.findViewById(R.id.jlfb_but);
        //设置Popupwindow
        if (popupBigPhoto == null) {
            popupBigPhoto = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            //点击空白处时，隐藏掉pop窗口
            popupBigPhoto.setOutsideTouchable(true);
            // A background is set so the outside-touch setting can close the window.
            popupBigPhoto.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupBigPhoto.setOutsideTouchable(true);
            popupBigPhoto.setTouchable(true);
        }
        // Calling this again while the menu is showing closes it. Otherwise the menu opens at the
        // top and the activity window is dimmed to alpha 0.3.
        if (popupBigPhoto.isShowing()) {
            popupBigPhoto.dismiss();
        } else {

            //显示在顶部，无偏移
            popupBigPhoto.showAtLocation(contentView, Gravity.TOP,0,0);

            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.alpha = 0.3f;
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getActivity().getWindow().setAttributes(lp);
        }

        // Restores the activity window to full opacity whenever the menu closes, whether by a tap
        // outside, the close button or a publish button.
        popupBigPhoto.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });

        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupBigPhoto.dismiss();
            }
        });
        // Every publish button starts its screen from the host activity with request code 102 and
        // closes the menu. This one closes the menu before starting the screen; the others start
        // the screen first.
        zyfb_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupBigPhoto.dismiss();
                Intent intent = new Intent();
                intent.setClass(getActivity(), Fbzy_Activity.class);
                getActivity().startActivityForResult(intent, 102);
            }
        });
        jlfb_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), FbxqActivity.class);
                getActivity().startActivityForResult(intent, 102);
                popupBigPhoto.dismiss();
            }
        });
        dcwj_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), Dcwj_Activity.class);
                getActivity().startActivityForResult(intent, 102);
                popupBigPhoto.dismiss();
            }
        });
        hdfb_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), Fbhd_Activity.class);
                getActivity().startActivityForResult(intent, 102);
                popupBigPhoto.dismiss();
            }
        });
        tzfb_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), FbtzA_ctivity.class);
                getActivity().startActivityForResult(intent, 102);
                popupBigPhoto.dismiss();
            }
        });
        tpfb_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), ClassDateActivity.class);
                getActivity().startActivityForResult(intent, 102);
                popupBigPhoto.dismiss();
            }
        });

    }

    //type筛选对应adapter
    Jxt_TypeAdapter jxt_typeAdapter;


    /**
     * Serves the pre-built fragments and their titles. The count comes from NUM_ITEMS, so it must
     * equal the sizes of both lists, or an index past their end is read.
     */
    public class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        @Override
        public Fragment getItem(int position) {

           // Returns the same pre-built instance each time instead of creating a new one. This is
           // what lets onPageSelected and synchronizeData reach the live page through the fields.
           return  fragmentList.get(position) ;

        }

        public  List<JxtTypeBean> getData(){
            return jxtTypeBeans;
        }

        @Nullable
        @Override
        public String getPageTitle(int position) {

            // Tab titles come from the bean names, for example index 1 gives the homework title.
            return jxtTypeBeans.get(position).getTypeName();
        }


    }
    /**
     * Sets the comment panel's visibility again from the identity alone, the same rule initView
     * applies, without checking which page is current.
     */
    @Override
    protected void lazyLoad() {

        if (Config.IDENTITY== 0) {
            //显示撰写评语
            stu_eval_tanchuang.setVisibility(View.VISIBLE);
        }else {
            stu_eval_tanchuang.setVisibility(View.GONE);
        }

    }

    /**
     * Routes changed data by where it came from. "ALL" means it came from the combined page, so
     * typeId picks which per-type page to update: 1 homework, 2 notice, 3 activity, 7 leave. With
     * 8, the homework page is updated, and the offline homework page too, but only for identity 0.
     * A typeId outside these under "ALL" updates nothing. Any other locationPosition sends the
     * data to the combined page.
     */
    @Override
    public void synchronizeData(String s, String typeId, String locationPosition) {

        DebugLog.e("2locationPosition==="+locationPosition+"=="+typeId);
        if (locationPosition.equals("ALL")) {
            if (typeId.equals("1")) {
                mZY_Rv_Fragment.setSynchronizeData(s);
            }else if (typeId.equals("2")) {
                mTz_Rv_Fragment.setSynchronizeData(s);
            }else if (typeId.equals("3")) {
                mHd_Rv_Fragment.setSynchronizeData(s);
            } else if (typeId.equals("7")) {
                mQj_Rv_Fragment.setSynchronizeData(s);
            }else if (typeId.equals("8")) {
                mZY_Rv_Fragment.setSynchronizeData(s);
                if (Config.IDENTITY == 0) {
                    mXXZY_Rv_Fragment.setSynchronizeData(s);
                }
            }
        }else {
            mAll_Fragment.setSynchronizeData(s);
        }
    }
}
