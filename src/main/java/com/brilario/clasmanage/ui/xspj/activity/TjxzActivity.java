/*
 * Lets the user pick students of a class and create a named group from them. initData sets up the
 * list and loads every student of the class with an empty name filter. setEvent wires a name
 * search on the Enter key and tap-to-toggle on each row. Checked ids are kept in selectedIds
 * across searches, and each new result list is re-marked from it, so earlier picks stay checked.
 * The confirm button joins selectedIds with commas and posts them with the group name; a success
 * closes the screen.
 */
package com.brilario.clasmanage.ui.xspj.activity;

import android.annotation.SuppressLint;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kongzue.dialog.v3.WaitDialog;
import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.base.BaseActivity2;
import com.brilario.clasmanage.base.instant.TopNavigationBar;
import com.brilario.clasmanage.base.instant.slideslip.SlideLip;
import com.brilario.clasmanage.bean.BaseBean;
import com.brilario.clasmanage.entity.TjxzListEntity;
import com.brilario.clasmanage.m.M;
import com.brilario.clasmanage.network.ApiError;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

@TopNavigationBar(color = 0,setBarBiack = 0)
@SlideLip(slidelip = false)

public class TjxzActivity extends BaseActivity2 {


    ImageView back;
    TextView name;
    EditText goup;
    EditText stu;
    RecyclerView rv;
    TextView sure;
    /**
     * Backs the adapter. Each response from data() is appended here, so a new search must clear it
     * first.
     */
    List<TjxzListEntity.DataBean> arr = new ArrayList<>();
    private TjxzListAdapter adapter;
    /** The class the board shows (extra "ClassId"), else the saved class. */
    String classId;

    @Override
    protected int getContentView() {
        return R.layout.activity_tjxz;
    }

    @Override
    protected void initView() {

        back = findViewById(R.id.include_back);
        name = findViewById(R.id.include_name);
        goup = findViewById(R.id.tjxz_edit_group);
        stu = findViewById(R.id.tjxz_edit_stu);
        rv = findViewById(R.id.tjxz_recycler);
        sure = findViewById(R.id.tjxz_sure);

        back.setOnClickListener(this);
        sure.setOnClickListener(this);

    }

    @SuppressLint("InvalidRUsage")
    @Override
    protected void setEvent() {

        // Enter in the student field re-runs the search by name. The rows checked now are copied
        // into selectedIds first, because arr is about to be cleared and replaced by the new
        // results.
        stu.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A null event, as from an IME action button with no key event, falls through and
                // returns false, so only Enter key events are handled here.
                if (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {

                    // Enter sends both a down and an up event. Both are consumed by returning
                    // true, but the search runs only on the up event, so it fires once per press.
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        //保留之前选中的学生id（不在本次结果中的也保留，不重复添加），再按姓名重新搜索
                        List<TjxzListEntity.DataBean> data = adapter.getData();
                        for (int j = 0; j < data.size(); j++) {
                            // The contains check keeps an id from being added twice when the same
                            // student stays checked across several searches.
                            if (data.get(j).isIschecked() == true && !selectedIds.contains(data.get(j).getId() + "")) {
                                selectedIds.add(data.get(j).getId() + "");
                            }
                        }
                        arr.clear();
                        data(M.getEditTextString(stu));

                    }
                    return true;
                }
                return false;
            }
        });

        // Reads adapter, so initData must have created it before this method runs.
        List<TjxzListEntity.DataBean> data = adapter.getData();
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.item_fram:


                        // Tapping a row flips its check. Unchecking removes the row's id from
                        // selectedIds and checking appends it. Ids are compared as strings, e.g.
                        // id 12 becomes "12".
                        if (data.get(position).isIschecked() == true) {
                            data.get(position).setIschecked(false);
                            for (int i = 0; i < selectedIds.size(); i++) {
                                if (selectedIds.get(i).equals(arr.get(position).getId()+"")) {
                                    selectedIds.remove(i);
                                }
                            }

                        } else {
                            data.get(position).setIschecked(true);
                            selectedIds.add(arr.get(position).getId()+"");
                        }
                        // Redraws all rows so the check icon set in convert() follows the new
                        // state.
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        });


    }

    @Override
    protected void initData() {

        name.setText("添加小组");
        classId = getIntent().getStringExtra("ClassId") != null ? getIntent().getStringExtra("ClassId") : Config.ClassId;
        setRv(rv, 0, 0, 4);


        // The adapter is given arr, and the first load uses an empty name so the whole class is
        // listed.
        adapter = new TjxzListAdapter(R.layout.item_stu_eva, arr);
        rv.setAdapter(adapter);
        //姓名搜索内容
        data("");
    }


    /**
     * Draws one student row with photo, name and weekly score, showing the check icon only when
     * the item is checked. Taps on item_fram reach the child-click listener set in setEvent.
     */
    class TjxzListAdapter extends BaseQuickAdapter<TjxzListEntity.DataBean, BaseViewHolder> {
        public TjxzListAdapter(int layoutResId, @Nullable List<TjxzListEntity.DataBean> rs) {
            super(layoutResId, rs);
        }

        @Override
        protected void convert(BaseViewHolder helper, TjxzListEntity.DataBean item) {
            ImageView Select = helper.getView(R.id.item_stu_eva_xuan);
            // Set in both branches because recycled views keep the previous row's visibility.
            if (item.isIschecked() == true) {
                Select.setVisibility(View.VISIBLE);
            } else {
                Select.setVisibility(View.GONE);
            }
            helper.setText(R.id.item_name, "" + item.getName())
                    .setText(R.id.item_score, item.getWeek_score() + "")
                    .addOnClickListener(R.id.item_fram);
            M.Glide(item.getPhoto() + "", helper.getView(R.id.item_image), activity);

        }

    }

    /**
     * Ids of checked students, as strings. The list outlives each search so picks survive a new
     * name filter, and it is what the confirm button sends.
     */
    private List<String> selectedIds = new ArrayList<>();

    /**
     * Fetches students of classId whose name matches SearchName and appends them to arr,
     * re-checking any whose id is in selectedIds. Code 401 triggers a token refresh instead. Other
     * codes and network errors leave the list unchanged.
     */
    private void data(String SearchName) {
        Api().tjxz_list(Config.Token, classId, SearchName, "").subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<TjxzListEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(TjxzListEntity entity) {

                        if (entity.getCode() == 1) {
                            List<TjxzListEntity.DataBean> data = entity.getData();

                            // Marks matches on the response items before they are added, so a
                            // student picked in an earlier search shows as checked in the new
                            // list.
                            if (selectedIds.size() != 0) {
                                for (int j = 0; j < data.size(); j++) {
                                    for (int i = 0; i < selectedIds.size(); i++) {
                                        if (selectedIds.get(i).equals(data.get(j).getId()+"")) {
                                            //选中
                                            data.get(j).setIschecked(true);

                                        }
                                    }
                                }
                            }

                            arr.addAll(data);
                            // Runs the same id match over all of arr after the append, so every
                            // item in arr whose id is selected ends up checked.
                            if (selectedIds.size() > 0) {
                                for (int j = 0; j < selectedIds.size(); j++) {
                                    for (int i = 0; i < arr.size(); i++) {
                                        if (selectedIds.get(j).equals(arr.get(i).getId() + "")) {
                                            //选中
                                            arr.get(i).setIschecked(true);

                                        }
                                    }
                                }
                            }



                            adapter.notifyDataSetChanged();

                        } else if (entity.getCode() == 401) {
                            ApiError.refreshToken();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        WaitDialog.dismiss();
                    }
                });
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.include_back:
                // Leaves without creating a group; the selections are dropped with the screen.
                finish();

                break;
            // Builds a comma-separated id list. For example, selectedIds ["12","7"] gives "12,7".
            // With nothing selected, id stays empty and is sent as is.
            case R.id.tjxz_sure:

                String id = "";
                for (int i = 0; i < selectedIds.size(); i++) {
                    if (id.equals("")) {
                        id = selectedIds.get(i);
                    } else {
                        id += "," + selectedIds.get(i);
                    }
                }

                // Posts the group name from the goup field with the ids for classId. On code 1 the
                // server message is shown and the screen closes. On 401 the token is refreshed.
                // Any other code shows the server message and keeps the screen open.
                Api().addgoup(Config.Token, classId, M.getEditTextString(goup), id).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Observer<BaseBean>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(BaseBean entity) {
                                if (entity.getCode() == 1) {
                                    M.toast(activity, entity.getMsg() + "");
                                    finish();
                                } else if (entity.getCode() == 401) {
                                    ApiError.refreshToken();
                                } else {
                                    M.toast(activity, entity.getMsg() + "");
                                }

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {
                                WaitDialog.dismiss();
                            }
                        });
                break;
        }

    }
}
