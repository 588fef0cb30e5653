/*
 * Shows the details of one exchange record, passed in the launching Intent as a Serializable
 * GoodsRecordEntity under "record". ButterKnife fills the TextView and image fields from the
 * layout during onCreate, then initView copies the record's values into them. The price line shows
 * the unit price multiplied by the quantity. Tapping txt_copy puts the shown express number on the
 * clipboard.
 */
package com.jr.wangzai.moshou.ui.score;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jr.wangzai.moshou.R;
import com.jr.wangzai.moshou.entity.GoodsRecordEntity;
import com.jr.wangzai.moshou.plugin.photo.RoundImageView;
import com.jr.wangzai.moshou.ui.ActionBarBaseActivity;
import com.jr.wangzai.moshou.utils.Const;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ChangeDetailsctivity extends ActionBarBaseActivity {

  @Bind(R.id.txt_goodsNo)
  TextView txt_goodsNo;
  @Bind(R.id.txt_goodsName)
  TextView txt_goodsName;
  @Bind(R.id.img_goods)
  RoundImageView img_goods;
  @Bind(R.id.txt_goodsStandard)
  TextView txt_goodsStandard;
  @Bind(R.id.txt_goodsPrice)
  TextView txt_goodsPrice;
  @Bind(R.id.txt_score)
  TextView txt_score;
  @Bind(R.id.txt_goodsNum)
  TextView txt_goodsNum;

  @Bind(R.id.txt_totalScore)
  TextView txt_totalScore;

  @Bind(R.id.txt_userName)
  TextView txt_userName;
  @Bind(R.id.txt_phone)
  TextView txt_phone;
  @Bind(R.id.txt_address)
  TextView txt_address;

  @Bind(R.id.txt_goodsDate)
  TextView txt_goodsDate;
  @Bind(R.id.txt_express)
  TextView txt_express;
  @Bind(R.id.txt_expressNumber)
  TextView txt_expressNumber;
  @Bind(R.id.txt_status)
  TextView txt_status;

  private GoodsRecordEntity entity;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

    setContentView(R.layout.change_details_activity);
    // ButterKnife binds to the views set by setContentView, not to this separately inflated copy,
    // so the fields filled in initView are the ones on screen.
    view = getLayoutInflater().inflate(R.layout.change_details_activity, null);
    ButterKnife.bind(this);

    app.addTask(currentActity, this);

    setBackMode("返回", "兑换详情");

    initView();
  }


  private void initView() {

    // getExtras() returns null when the Intent carries no extras, which would throw here before
    // the entity null check is reached.
    entity = (GoodsRecordEntity) getIntent().getExtras().getSerializable("record");

    if (entity != null) {
      txt_goodsNo.setText(entity.id);
      ImageLoader.getInstance().displayImage(Const.getImgUrl(entity.goodsImage), img_goods, options);
      txt_goodsName.setText("[鑫客通VIP专享]"+entity.goodsName);
      txt_goodsStandard.setText(entity.goodsStandard);
      txt_score.setText(entity.goodsScore+"分");
      txt_goodsNum.setText("x"+entity.num);
      // The shown price is the unit price times the quantity. For example, goodsPrice 25 and num 3
      // gives "75元". A goodsPrice that is not integer text makes Integer.valueOf throw.
      Integer goodsPrice = Integer.valueOf(entity.goodsPrice);
      Integer totalPrice = goodsPrice.intValue()*entity.num.intValue();
      txt_goodsPrice.setText(totalPrice+"元");

      // The total score is shown as stored in the record and is not worked out from goodsScore and
      // num here.
      txt_totalScore.setText(entity.score+"分");

      txt_userName.setText(entity.username);
      txt_phone.setText(entity.mobile);
      txt_address.setText(entity.province+entity.address);

      txt_goodsDate.setText(entity.createTime);
      txt_express.setText(entity.express);
      txt_expressNumber.setText(entity.expressNumber);
      txt_status.setText(entity.getStatus());

    }

  }

  /**
   * Copies whatever txt_expressNumber currently shows, using the older android.text
   * ClipboardManager, then confirms with a toast.
   */
  public void onClickCopy(View v) {
      ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
      cm.setText(txt_expressNumber.getText());
      longToast("复制成功!");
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

  /**
   * Only txt_copy is bound to this handler, so the switch has a single case, which hands off to
   * onClickCopy.
   */
  @OnClick(R.id.txt_copy)
  void OnBtnClick(View v) {
    switch (v.getId()) {
      case R.id.txt_copy:
        onClickCopy(v);
        break;
    }
  }
  @Override
  public void finish() {
    super.finish();

  }
}
