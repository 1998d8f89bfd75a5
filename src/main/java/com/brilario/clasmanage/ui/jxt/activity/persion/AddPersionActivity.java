/*
 * A form for adding a family member to the current student. The relationship is chosen from a
 * wheel picker loaded with fixed labels. The activity is both the picker's selection listener and
 * the click listener for back, submit and the relationship row. On submit, onClick checks the
 * fields in order and stops at the first failure with a toast. It then calls commit, which sends
 * the form with Config.Token and Config.id, and on a code of 1 returns RESULT_OK and finishes.
 */
package com.brilario.clasmanage.ui.jxt.activity.persion;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brilario.clasmanage.Config;
import com.brilario.clasmanage.R;
import com.brilario.clasmanage.base.BaseActivity2;
import com.brilario.clasmanage.bean.BaseBean;
import com.brilario.clasmanage.utils.KeyBoardUtils;
import com.brilario.clasmanage.view.pickerwheelview.builder.OptionsPickerBuilder;
import com.brilario.clasmanage.view.pickerwheelview.listener.CustomListener;
import com.brilario.clasmanage.view.pickerwheelview.listener.OnOptionsSelectListener;
import com.brilario.clasmanage.view.pickerwheelview.view.OptionsPickerView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AddPersionActivity extends BaseActivity2  implements OnOptionsSelectListener  {
    ImageView includeBack;
    TextView includeName;
    FrameLayout fl_leave_type;
    EditText et_parent_name,et_phone,et_ID;
    TextView tv_name,tv_relationship,qj_tj;
    private  OptionsPickerView pvCustomOptions;
    /**
     * Relationship labels. The picker's first-column index maps into this list in onOptionsSelect.
     */
    private List<String> list_strs = new ArrayList<>();
    @Override
    protected int getContentView() {
        return R.layout.activity_add_persion;
    }

    @Override
    protected void initView() {
        includeBack= findViewById(R.id.include_back);
        includeName= findViewById(R.id.include_name);
        et_parent_name= findViewById(R.id.et_parent_name);
        tv_name= findViewById( R.id.tv_name);
        qj_tj= findViewById( R.id.qj_tj);
        et_phone= findViewById( R.id.et_phone);
        tv_relationship= findViewById(R.id.tv_relationship);
        et_ID= findViewById(R.id.et_ID);
        fl_leave_type= findViewById( R.id.fl_leave_type);
        // All three views route to onClick in this activity, which dispatches on the view id.
        includeBack.setOnClickListener(this);
        qj_tj.setOnClickListener(this);
        fl_leave_type.setOnClickListener( this);
    }

    @Override
    protected void initData() {
        includeName.setText("添加成员");
        // Shows the student this member will be added to. The value comes from Config, not from
        // the intent.
        tv_name.setText(Config.Student_name);
        // Builds the picker before the labels exist. The labels reach it only later, through
        // setPicker, when the relationship row is tapped.
        initCustomOptionPicker();
        list_strs.add("爸爸");
        list_strs.add("妈妈");
        list_strs.add("爷爷");
        list_strs.add("奶奶");
        list_strs.add("外公");
        list_strs.add("外婆");
        list_strs.add("哥哥");
        list_strs.add("姐姐");
        list_strs.add("叔叔");
        list_strs.add("婶婶");
        list_strs.add("舅舅");
        list_strs.add("舅母");
        list_strs.add("其他家长");
    }

    @Override
    protected void setEvent() {

    }
    /**
     * Builds the picker with a custom layout. The finish button calls returnData and then
     * dismisses, while the cancel button only dismisses. Selections are reported to this activity,
     * which was passed as the listener.
     */
    private void initCustomOptionPicker() {
        pvCustomOptions = new OptionsPickerBuilder(this, this)
                .setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        final TextView tvCancel = v.findViewById(R.id.tv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomOptions.returnData();
                                pvCustomOptions.dismiss();
                            }
                        });
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomOptions.dismiss();
                            }
                        });
                    }
                })
                .setLineSpacingMultiplier(2.6f)
                .setContentTextSize(17)
                .setTextColorCenter(Color.parseColor("#ffab13"))
                .build();
    }


    /**
     * Sends the trimmed field values in this argument order: ID number, name, phone, relationship,
     * then two empty strings.
     */
    private void commit() {
        Api().addStudentsGuardian( Config.Token,Config.id,
                et_ID.getText().toString().trim(),et_parent_name.getText().toString()
                        .trim(),
                et_phone.getText().toString().trim(),
                tv_relationship.getText().toString().trim(),"",  "")
                .subscribeOn(Schedulers.io())
                .observeOn( AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext( BaseBean baseBean) {
                        Log.e( "onNext==","1");
                        // RESULT_OK is set only for a code of 1. The server's message is toasted
                        // in either case, including after finish.
                        if (baseBean.getCode()==1){
                            setResult(RESULT_OK);
                            finish();
                        }
                        Toast.makeText(AddPersionActivity.this, baseBean.getMsg(),
                                Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing failures leave the form open so the user can
                        // resubmit.
                        Toast.makeText(AddPersionActivity.this, "网络错误，添加失败",
                                Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Hides the soft keyboard before the picker opens or a validation toast appears, so neither is
     * covered.
     */
    public void hintKbTwo() {
        KeyBoardUtils.closeKeybord(et_parent_name, this);
    }

    @Override
    public void onOptionsSelect(int options1, int option2, int options3, View v, int position) {
        // Only the first column is used. The other indices and the view are ignored.
        tv_relationship.setText(list_strs.get(options1));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fl_leave_type:

                hintKbTwo();
                // Hands the label list to the picker each time the row is tapped.
                pvCustomOptions.setPicker(list_strs, 0, 0);
                break;
            case  R.id.include_back:
                finish();
                break;
            case  R.id.qj_tj:
                hintKbTwo();
                // Checks run in on-screen priority order: name, phone presence, phone length,
                // relationship, ID presence, ID length. Only the first failure is reported.
                if (et_parent_name.getText().toString().length()==0){
                    Toast.makeText(AddPersionActivity.this, "请输入家长姓名",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                if (et_phone.getText().toString().length()==0){
                    Toast.makeText(AddPersionActivity.this, "请输入家长手机号",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // The phone must be exactly 11 characters, so 10 or 12 characters are rejected.
                if (et_phone.getText().toString().length()!=11){
                    Toast.makeText(AddPersionActivity.this, "请输入正确的的手机号码",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // Empty until a picker selection writes a label into this field.
                if (tv_relationship.getText().toString().length()==0){
                    Toast.makeText(AddPersionActivity.this, "请输入亲属关系",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                if (et_ID.getText().toString().length()==0){
                    Toast.makeText(AddPersionActivity.this, "请输入身份证号",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // Accepts only ID lengths of 15 or 18. For example, 17 characters shows the error
                // toast.
                if (et_ID.getText().toString().length()!=15&&et_ID.getText().toString().length()!=18){
                    Toast.makeText(AddPersionActivity.this, "请输入正确的的身份证号",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // Reached only after every check has passed.
                commit();
                break;
        }
    }
}
