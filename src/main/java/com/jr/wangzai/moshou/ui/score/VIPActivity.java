/*
 * Shows the user's VIP screen. It highlights part of two prompt texts, then shows at most one of
 * three panels, chosen from the VIP status and deal count held on the app object. For members,
 * setVIPdata fills the card panel from app fields and derives the growth target, progress and next
 * grade from the grade string. The activation button switches to the card panel and posts the real
 * name from the launching intent's UserEntity, then writes the reply back into app fields.
 */
package com.jr.wangzai.moshou.ui.score;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.jr.wangzai.moshou.EdusohoApp;
import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.entity.UserEntity;
import com.jr.wangzai.moshou.listener.ResultCallback;
import com.jr.wangzai.moshou.models.RequestUrl;
import com.jr.wangzai.moshou.models.TokenResult;
import com.jr.wangzai.moshou.plugin.photo.RoundImageView;
import com.jr.wangzai.moshou.ui.ActionBarBaseActivity;
import com.jr.wangzai.moshou.ui.floor.FloorDetailsActivity;
import com.jr.wangzai.moshou.utils.Const;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

public class VIPActivity extends ActionBarBaseActivity {

    @Bind(R.id.vip_layout)
    LinearLayout vip_layout;
    @Bind(R.id.noVip_layout)
    LinearLayout noVip_layout;
    @Bind(R.id.isVip_layout)
    LinearLayout isVip_layout;
    @Bind(R.id.img_headimg)
    RoundImageView img_headimg;//头像
    @Bind(R.id.txt_uname)
    TextView txt_uname;//姓名
    @Bind(R.id.txt_VIPgrade)
    TextView txt_VIPgrade; //VIP等级
    @Bind(R.id.txt_vipRate)
    TextView txt_vipRate; //VIP折扣
    @Bind(R.id.txt_nowVip)
    TextView txt_nowVip; //当前的VIP等级
    @Bind(R.id.txt_noVIPContent)
    TextView txt_noVIPContent; //无VIP卡的显示内容
    @Bind(R.id.txt_isVIPContent)
    TextView txt_isVIPContent; //有VIP卡的显示内容
    @Bind(R.id.txt_score)
    TextView txt_score; //成长值
    @Bind(R.id.progressBar1)
    ProgressBar progressBar1;
    @Bind(R.id.txt_afterVip)
    TextView txt_afterVip; //下一等级VIP
    @Bind(R.id.txt_cardNum)
    TextView txt_cardNum; //VIP卡号
    @Bind(R.id.txt_haveScore)
    TextView txt_haveScore; //拥有积分

    /**
     * Read from the intent's "userEntity" extra in initView and replaced by the server's user data
     * after a successful activation. getVIPCard sends nothing while it is null.
     */
    private UserEntity entity;

    private Integer vipStatus=0;
    private Integer cusDealNum =0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setContentView(R.layout.vip_fragment);
        // Binding must follow setContentView because the bound views come from that layout, and
        // initView must follow binding because it reads those fields.
        ButterKnife.bind(this);
        app.addTask(currentActity,this);
        setBackMode("返回", "VIP中心");
        initView();

    }

    private void initView(){
        entity = (UserEntity)getIntent().getExtras().getSerializable("userEntity");
        String noVIPContent = txt_noVIPContent.getText().toString();
        String isVIPContent = txt_isVIPContent.getText().toString();
        SpannableString noVIP_sb = new SpannableString(noVIPContent);
        // Colours seven characters starting at the first 【 in the layout's text.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text inserted at either
        // edge.
        noVIP_sb.setSpan(new ForegroundColorSpan(Color.parseColor("#fb6b54")), noVIP_sb.toString().indexOf("【"), noVIP_sb.toString().indexOf("【")+7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt_noVIPContent.setText(noVIP_sb);

        SpannableString isVIP_sb = new SpannableString(isVIPContent);
        isVIP_sb.setSpan(new ForegroundColorSpan(Color.parseColor("#fb6b54")), isVIP_sb.toString().indexOf("【"), isVIP_sb.toString().indexOf("【")+7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt_isVIPContent.setText(isVIP_sb);
        // All three panels are hidden first so that at most one ends up visible. If app.vipStatus
        // is null, none is shown.
        isVip_layout.setVisibility(View.GONE);
        noVip_layout.setVisibility(View.GONE);
        vip_layout.setVisibility(View.GONE);
        if (app.vipStatus != null){
            // Status 1 shows the card panel. Any other status shows the activation panel when the
            // user has at least one deal, and the no-card panel otherwise.
            if (app.vipStatus == 1){
                vip_layout.setVisibility(View.VISIBLE);
                setVIPdata();
            }else {
                if (app.cusDealNum > 0){
                    isVip_layout.setVisibility(View.VISIBLE);
                }else {
                    noVip_layout.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    private void  setVIPdata(){
        Log.e("ActionBarBaseActivity", "setVIPdata: =="+app.uname );
        ImageLoader.getInstance().displayImage(Const.getImgUrl(app.userImg), img_headimg, options);
        txt_uname.setText(app.uname);
        txt_VIPgrade.setText(app.vipGrade);
        txt_nowVip.setText(app.vipGrade);
        // The top grade has no next level, so the next-grade label is hidden and the bar is full.
        // Other grades show score over target: for example, 450 with a 黄金 grade shows 450/600, and
        // the bar is set to 75.
        if (app.vipGrade.contains("至尊黑卡")) {
            txt_afterVip.setVisibility(View.GONE);
            txt_score.setText("成长值 " + app.totalScoreNum);
            progressBar1.setProgress(100);
        }else {
            txt_score.setText("成长值 " + String.valueOf(app.totalScoreNum) + "/" + VipGrade2Score(app.vipGrade));
            progressBar1.setProgress(getProgessNum(app.totalScoreNum, app.vipGrade));
            txt_afterVip.setText(nowVip2afterVip(app.vipGrade));
        }
        txt_cardNum.setText("XKT."+app.vipNum);
        txt_haveScore.setText(app.scoreNum+"分");
        // A rate of 0 is shown as 1:1, and any other value n as 1:n; for example, 2 gives 1:2.
        txt_vipRate.setText(app.vipRate ==0?"1:1":"1:"+app.vipRate);

    }
    private Integer getProgessNum(Integer totalScore,String grade){
        Integer num = 0;
        Integer afterScore = VipGrade2Score(grade);
        // Integer division truncates: 450 of 600 gives 45000/600 = 75, and 599 of 600 gives 99. A
        // score above the target gives a value over 100.
        num = (totalScore*100)/afterScore;
        return num;
    }
    private Integer VipGrade2Score(String grade){
        Integer score = 100;
        // Checks run top to bottom on contains, so the first matching substring wins. A grade that
        // matches none of them falls back to 100, the same as 初级.
        score = grade.contains("初级")?100:
                grade.contains("白银")?300:
                        grade.contains("黄金")?600:
                                grade.contains("白金")?1000:
                                        grade.contains("钻石")?2000:
                                                grade.contains("至尊黑卡")?5000:100;
        return score;
    }
    private String nowVip2afterVip(String grade){
        String afterVip = "";
        // Maps each grade to the name of the one above it. The top grade and any unmatched grade
        // both give an empty string.
        afterVip = grade.contains("初级")?"白银会员":
                grade.contains("白银")?"黄金会员":
                        grade.contains("黄金")?"白金会员":
                                grade.contains("白金")?"钻石会员":
                                        grade.contains("钻石")?"至尊黑卡":
                                                grade.contains("至尊黑卡")?"":"";
        return afterVip;
    }
    //激活VIP卡
    public void getVIPCard(){
        RequestUrl url = app.bindUrl("/user/vip/add", false);
        HashMap<String, String> params = url.getParams();
        if (entity != null){
            params.put("realname", entity.realname);
            mActivity.ajaxPost(url, new ResultCallback() {
                @Override
                public void callback(String url, String object, AjaxStatus ajaxStatus) {
                    super.callback(url, object, ajaxStatus);
                    Log.e("ActionBarBaseActivity", entity.realname  +"callback==getVIPCard"+object.toString() );
                    // The body is parsed as a TokenResult wrapping a UserEntity. Success is
                    // decided by comparing its code with Const.CODE_SUCCESS.
                    TokenResult<UserEntity> result = app.gson.fromJson(object,
                            new TypeToken<TokenResult<UserEntity>>() {
                            }.getType());
                    if(result.code.equals(Const.CODE_SUCCESS)) {
                        longToast("激活成功");
                        // The reply's status, deal count and card number are copied onto the app
                        // object, but on this screen only the card number label is refreshed.
                        entity = result.data;
                        app.vipStatus = entity.vipStatus;
                        app.cusDealNum = entity.cusDealNum;
                        app.vipNum = entity.vipNo;
                        txt_cardNum.setText("XKT." + app.vipNum);

                    }else{
                        // On a failed code, the server's message is shown and entity and the app
                        // fields stay unchanged.
                        mActivity.longToast(result.message);
                    }
                }
            });
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.txt_gradeRule,R.id.img_scoreRecord,R.id.btn_shop,R.id.btn_rant,R.id.btn_goToFloor,R.id.btn_goToGet})
    void OnBtnClick(View v) {
        // Every id listed in the annotation reaches this one method, and the id alone decides the
        // action.
        switch (v.getId()) {
            case R.id.txt_gradeRule:
                openFragment("GradeRuleFragment");
                break;
            case R.id.img_scoreRecord:
                openFragment("ScoreRecordFragment");
                break;
            case R.id.btn_shop:
                openActivity(ScoreShopActivity.class, null);
                break;
            case R.id.btn_rant:
                openActivity(HouseLockActivity.class, null);
                break;
            case R.id.btn_goToFloor:
                Bundle bd = new Bundle();
                // The pid for the floor details screen is fixed here. This screen is finished
                // after opening it, so it does not stay underneath.
                bd.putString("pid", "54");
                openActivity(FloorDetailsActivity.class, bd);
                finish();
                break;
            case R.id.btn_goToGet:
                // The card panel is swapped in and filled from the current app fields before the
                // request is sent. The later reply only updates the card number.
                isVip_layout.setVisibility(View.GONE);
                vip_layout.setVisibility(View.VISIBLE);
                setVIPdata();
                getVIPCard();
                break;
        }
    }



    @Override
    public void finish() {
        super.finish();
    }

}
