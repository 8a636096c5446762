/*
 * Shows and edits the user's profile: nickname, sex, birthday and city, with links to phone
 * binding and liked book types. initView records the starting display texts from the cached user
 * info in oldBean. Edits only change TextViews. On back, checkNeedPost copies those texts into
 * newBean and compares them. If anything changed, postInfo checks the input and posts the form; on
 * success it writes the values back into the cached user info, posts an EventBus event and
 * finishes. Placeholder texts such as "选择" mark fields that are not set, so the comparison and the
 * checks depend on those exact strings.
 */
package com.cyvator.zhuishu.activity.system;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.android.dialog.picker.DatePickerDialog;
import com.cyvator.zhuishu.R;
import com.cyvator.zhuishu.activity.BaseActivity;
import com.cyvator.zhuishu.activity.personal.BindingActivity;
import com.cyvator.zhuishu.activity.personal.PersonalLikeTypesActivity;
import com.cyvator.zhuishu.custom_views.dialog.CityPickerDialog;
import com.cyvator.zhuishu.custom_views.dialog.ReLoginDialog;
import com.cyvator.zhuishu.custom_views.dialog.SexChoiceDialog;
import com.cyvator.zhuishu.entity.BaseEntity;
import com.cyvator.zhuishu.publics.Constants;
import com.cyvator.zhuishu.publics.MessageEvent;
import com.cyvator.zhuishu.publics.NetParams;
import com.cyvator.zhuishu.publics.StaticKey;
import com.cyvator.zhuishu.utils.AppUtils;
import com.cyvator.zhuishu.utils.LogUtil;
import com.cyvator.zhuishu.utils.SkipActivityUtil;
import com.cyvator.zhuishu.utils.ToastUtils;
import com.cyvator.zhuishu.utils.ViewsUtils;
import com.cyvator.zhuishu.utils.glideUtils.ImageByGlide;
import com.cyvator.zhuishu.utils.okhttp.CheckParams;
import com.cyvator.zhuishu.utils.okhttp.EntityCallback;
import com.cyvator.zhuishu.utils.okhttp.JsonGenericsSerializable;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class PerfectInformationActivity extends BaseActivity implements View.OnClickListener
{
  private TextView   mNikeName;
  private TextView   mSex;
  private TextView   mBirthDay;
  private TextView   mCity;
  /**
   * Both hold display text, not server codes: oldBean is filled once in initView, and newBean is
   * refilled from the views on every back press.
   */
  private InfoBean   oldBean, newBean;
  /**
   * The compact yyyyMMdd birthday built in postInfo, read again in the success callback to update
   * the cached user.
   */
  private String birthdayTv;
  private CityPickerDialog mCityPickerDialog;

  @Override
  public void setRootView ()
  {
    initRootView(R.layout.activity_perfect_information);
  }

  @Override
  public void doSomethingOnCreate ()
  {
    showRootView();
    oldBean = new InfoBean();
    newBean = new InfoBean();
    initView();
    mCityPickerDialog = new CityPickerDialog();
    mCityPickerDialog.setOnCityPickerListener(
      new CityPickerDialog.OnCityPickerListener()
      {
        @Override
        public void city (String province, String city, String district)
        {
          StringBuilder builder=new StringBuilder();
          // When province and city match, the province is left out, for example ("X","X","Y")
          // gives "XY"; otherwise all three are joined with no separator. This text is what gets
          // posted as city.
          if(province.equals(city)){
            builder.append(city);
            builder.append(district);
          }
          else {
            builder.append(province);
            builder.append(city);
            builder.append(district);
          }
          mCity.setText(builder);
        }
      });
  }

  private void initView ()
  {
    ImageView iv=(ImageView)findViewById(R.id.avatar);
    // Only the avatar is guarded by the login check; every other field reads
    // Constants.UserInfo.getResult() directly, so a user result must exist.
    if(Constants.isLogin())
    {
      ImageByGlide.setAvatarImage(this, Constants.UserInfo.getResult().getPic(), iv);
    }
    View nikeName = findViewById(R.id.user_nike_name);
    ((TextView) nikeName.findViewById(R.id.item_title)).setText("昵称");
    this.mNikeName = (TextView) nikeName.findViewById(R.id.item_right_text);
    // The contact field serves as the nickname; when it is empty, "未填写" becomes both the display
    // text and the baseline for the change check.
    oldBean.nick_name = TextUtils.isEmpty(Constants.UserInfo.getResult().getContact()) ? "未填写" : Constants.UserInfo.getResult().getContact();
    mNikeName.setText(oldBean.nick_name);
    nikeName.setOnClickListener(this);
    View sex = findViewById(R.id.user_sex);
    ((TextView) sex.findViewById(R.id.item_title)).setText("性别");
    this.mSex = (TextView) sex.findViewById(R.id.item_right_text);
    // The code "1" shows 男 and any other non-empty code shows 女.
    oldBean.sex = TextUtils.isEmpty(Constants.UserInfo.getResult().getSex()) ? "选择" : (Constants.UserInfo.getResult().getSex().equals("1") ? "男" : "女");
    mSex.setText(oldBean.sex);
    sex.setOnClickListener(this);
    View birthday = findViewById(R.id.user_birthday);
    ((TextView) birthday.findViewById(R.id.item_title)).setText("生日");
    this.mBirthDay = (TextView) birthday.findViewById(R.id.item_right_text);
    if (TextUtils.isEmpty(Constants.UserInfo.getResult().getBirthday()))
    {
      oldBean.birthyday = "选择";
    } else
    {
      String curentBirthday = Constants.UserInfo.getResult().getBirthday();
      // A birthday of "0" is treated the same as an empty one.
      if (curentBirthday.equals("0"))
      {
        oldBean.birthyday = "选择";
      } else
      {
        //20170520的形式转化成2017-5-20的形式
        oldBean.birthyday = Constants.UserInfo.getResult().getBirthday();
        // Turns the compact form into the dashed form, for example "20170520" gives 2017, 5, 20
        // and then "2017-5-20", because parseInt drops leading zeros; shorter strings are kept as
        // they are.
        if (oldBean.birthyday.length() >= 8)
        {
          int year = Integer.parseInt(oldBean.birthyday.substring(0, 4));
          int month = Integer.parseInt(oldBean.birthyday.substring(4, 6));
          int day = Integer.parseInt(oldBean.birthyday.substring(6, 8));
          //                    month/day  格式 去掉
          oldBean.birthyday = year + "-" + month + "-" + day;
        }
      }
    }
    mBirthDay.setText(oldBean.birthyday);
    birthday.setOnClickListener(this);
    View city = findViewById(R.id.user_city);
    ((TextView) city.findViewById(R.id.item_title)).setText("城市");
    this.mCity = (TextView) city.findViewById(R.id.item_right_text);
    oldBean.city = TextUtils.isEmpty(Constants.UserInfo.getResult().getCity()) ? "选择" : Constants.UserInfo.getResult().getCity();
    mCity.setText(oldBean.city);
    city.setOnClickListener(this);

    View bandPhone=findViewById(R.id.banding_phone);
    ((TextView) bandPhone.findViewById(R.id.item_title)).setText("绑定手机号");
    bandPhone.setOnClickListener(this);

    View likeTypes = findViewById(R.id.like_types);
    ((TextView) likeTypes.findViewById(R.id.item_title)).setText("喜欢书类型");
    ((TextView) likeTypes.findViewById(R.id.item_right_text)).setText("选择");
    likeTypes.setOnClickListener(this);


  }
  @Override
  public void doSomethingOnResume() {
    // The phone row is refreshed on every resume, so after returning from binding it shows the new
    // number.
    setTitle("个人资料");
    ((TextView) findViewById(R.id.banding_phone).findViewById(R.id.item_right_text)).setText(TextUtils.isEmpty(Constants.UserInfo.getResult().getPhone()) ? "未绑定" : Constants.UserInfo.getResult().getPhone());
  }

  @Override
  public void reLoadData ()
  {

  }

  @Override
  public void onBackPressed() {
    // super is not called, so the screen closes only through finish in postInfo; a failed check
    // keeps the user here.
    postInfo();
  }

  @Override
  public void onClick (View v)
  {
    ViewsUtils.setViewNotDoubleClick(v);
    switch (v.getId())
    {
      case R.id.user_nike_name:
        // The shared mMap is cleared so only the current name is passed; request code 7788 is
        // matched again in onActivityResult.
        mMap.clear();
        mMap.put("name", TextUtils.isEmpty(Constants.UserInfo.getResult().getContact()) ? "" : Constants.UserInfo.getResult().getContact());
        SkipActivityUtil.DoSkipToActivityByClassWithResult(getSoftReferenceActivity(), ChangeNickNameActivity.class, mMap, 7788);
        break;
      case R.id.user_sex:
        SexChoiceDialog dialog=new SexChoiceDialog();
        dialog.setOnTypeListener(new SexChoiceDialog.OnTypeListener() {
          @Override public void type (int gender)
          {
            // Gender 2 shows 女 and any other value shows 男; only the text changes, and postInfo
            // maps it back to a code.
            if(gender==2)
            {
              mSex.setText("女");
            }else {
              mSex.setText("男");
            }
          }
        });
        dialog.show(getFragmentManager(),"sex");
        break;
      case R.id.user_birthday:
        new DatePickerDialog.Builder(this).setOnDateSelectedListener(new com.example.android.dialog.picker.DatePickerDialog.OnDateSelectedListener()
        {
          @Override
          public void onDateSelected (int[] date)
          {
            // The parts are joined with dashes and no zero padding, the same form initView
            // produces, so picking an unchanged date compares equal.
            String beetValue=date[0]+"-"+date[1]+"-"+date[2];
            LogUtil.d(beetValue);
            mBirthDay.setText(beetValue);
          }
        }).create().show();
        break;
      case R.id.user_city:
        mCityPickerDialog.show(getFragmentManager(),"city picker");
        break;
        case R.id.banding_phone:
    // Binding opens only when no phone is bound; otherwise the tap does nothing.
    if (TextUtils.isEmpty(Constants.UserInfo.getResult().getPhone()))
    {
      SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), BindingActivity.class);
    }
    break;
      case R.id.like_types:
        SkipActivityUtil.DoSkipToActivityByClass(getSoftReferenceContext(), PersonalLikeTypesActivity.class);
        break;
    }
  }

  @Override
  protected void onActivityResult (int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // The result is used only with request code 7788 and a non-empty name; otherwise the current
    // text is kept.
    if (requestCode == 7788 && data != null && data.getStringExtra("name") != null)
    {
      String nickName = data.getStringExtra("name");
      if (!TextUtils.isEmpty(nickName))
      {
        mNikeName.setText(nickName);
      }
    }
  }

  private void postInfo(){
    if(!checkNeedPost()){ //信息未做修改
      finish();
      return;
    }

    // Any field still showing the placeholder blocks the post; the nickname is not checked here.
    if(newBean.sex.equals("选择")||newBean.birthyday.equals("选择")||newBean.city.equals("选择")){
      ToastUtils.showToast("请先完善资料");
      return;
    }
    // The liked types are taken from the cached user info, so they must already be chosen before
    // the profile can be saved.
    if(TextUtils.isEmpty(Constants.UserInfo.getResult().getLtype())){
      ToastUtils.showToast("请选择喜欢的书类型");
      return;
    }
    progressDialog.show();
    String verify = String.valueOf(NetParams.getProofReadingTime());
    // The key is derived from this verify value, and the two are sent together.
    String at = NetParams.getKey(verify);
    final Map<String, String> map = NetParams.getMap();
    map.put("idfa", AppUtils.getIMEI());
    map.put("verify", verify);
    map.put("key", at);
    map.put("uid", Constants.UserInfo.getResult().getId());
    map.put("token", Constants.UserInfo.getResult().getToken());
    map.put("source", "10023");
    map.put("bvc", String.valueOf(AppUtils.getVersionCode(this)));
    // Because "选择" was rejected above, the text is always 男 or 女 here, giving sex "1" or "2".
    String sex=mSex.getText().toString();
    if(sex.equals("男")){
      map.put("sex", "1");
    }else if(sex.equals("女")){
      map.put("sex", "2");
    }
    map.put("city",newBean.city);
    map.put("contact",newBean.nick_name);
    // Turns the dashed form back into yyyyMMdd, for example "2017-5-20" gives month 5 as "05" and
    // day 20 as "20", so "20170520"; this needs three dash-separated parts.
    String dateArr[]=newBean.birthyday.split("-");
    int month=Integer.parseInt(dateArr[1]);
    int day=Integer.parseInt(dateArr[2]);
    birthdayTv=dateArr[0]+(month<10?"0"+dateArr[1]:dateArr[1])+(day<10?"0"+dateArr[2]:dateArr[2]);
    map.put("birthday",birthdayTv);
    map.put("ltype", TextUtils.isEmpty(Constants.UserInfo.getResult().getLtype()) ? "" : Constants.UserInfo.getResult().getLtype());
    final Map<String, String> para = CheckParams.checkNull(map);
    OkHttpUtils.post().url("https://az.novelsite.example//p/mission_complete_info.php")//
      .params(para)
      .build()
      .execute(new EntityCallback<BaseEntity>(new JsonGenericsSerializable())
      {
        @Override
        public void onError (Call call, Exception e, int id)
        {
          progressDialog.dismiss();
          ToastUtils.showToast(getString(R.string.network_error));
        }

        @Override
        public void onResponse (BaseEntity response, int id)
        {
          if (response == null)
          {
            return;
          }
          // The response can arrive after the activity is destroyed; the method then returns
          // without touching any views.
          if(getSoftReferenceActivity().isDestroyed())
          {
            return;
          }
          // A re-login code shows the dialog only if it is not already added, and stops without
          // updating any data.
          if (response.getCode() == StaticKey.ResultCode.Relogin_CODE_INT)
          {
            progressDialog.dismiss();
            if (!ReLoginDialog.newInstance().isAdded())
            {
              ReLoginDialog.newInstance().show(PerfectInformationActivity.this.getFragmentManager(), "re_login");
            }
            return;
          }
          progressDialog.dismiss();
          if(response.getStatus().equals(StaticKey.ResultCode.SUCCESS_CODE)){
            ToastUtils.showToast("修改成功");
            Constants.UserInfo.getResult().setContact(newBean.nick_name);
            Constants.UserInfo.getResult().setCity(newBean.city);
            // Sex is taken from the map, so the code ("1"/"2") is cached rather than the display
            // text; the birthday is cached in the compact form that initView reads.
            Constants.UserInfo.getResult().setSex(map.get("sex"));
            Constants.UserInfo.getResult().setBirthday(birthdayTv);
            // Event 10008 tells EventBus subscribers the profile changed before this screen
            // closes.
            EventBus.getDefault().post(new MessageEvent(10008));
            finish();
          }else {
            // On failure the server message is shown and the screen stays open, so a later back
            // press tries again.
            ToastUtils.showToast(response.getMsg());
          }
        }
      });

  }
  /**
   * Refills newBean from the views every time it is called and returns true at the first field
   * that differs; since display strings are compared, a field changed and then set back counts as
   * unchanged.
   */
  private boolean checkNeedPost(){
    newBean.sex=mSex.getText().toString();
    newBean.nick_name=mNikeName.getText().toString();
    newBean.city=mCity.getText().toString();
    newBean.birthyday=mBirthDay.getText().toString();
    if(!newBean.nick_name.equals(oldBean.nick_name)){
      return true;
    }
    if (!newBean.sex.equals(oldBean.sex)){
      return true;
    }
    if(!newBean.birthyday.equals(oldBean.birthyday)){
      return true;
    }
    if(!newBean.city.equals(oldBean.city)){
      return true;
    }
    return false;
  }
  /**
   * Four display strings for one snapshot of the form; the field name birthyday is used as it
   * stands.
   */
  static class InfoBean{
    String sex;
    String nick_name;
    String birthyday;
    String city;

  }
}
