/*
 * Shows the user's profile screen: a greeting with a day count, the avatar, name, account id and a
 * night-mode switch, all read from SharedPreUtils. Taps on its rows are dispatched to feedback,
 * cache clearing, clipboard copying, theme switching and other screens. On creation it fetches
 * person info from the user service and may open a StartAdDialog from the result. Stored values
 * are read again on resume and when matching EventBus messages arrive, so edits made on other
 * screens show up without rebuilding the view. The annotated views are null whenever the binding
 * is not active.
 */
package com.dramelin.free.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.dramelin.free.LekuApplication;
import com.dramelin.free.R;
import com.dramelin.free.activity.AboutUsActivity;
import com.dramelin.free.activity.BookReadRecordsActivity;
import com.dramelin.free.activity.LoginActivity;
import com.dramelin.free.activity.ModifyNickNameActivity;
import com.dramelin.free.SexChoiceActivity;
import com.dramelin.free.base.BaseFragment;
import com.dramelin.free.base.BaseSubscriber;
import com.dramelin.free.bean.EventBusMessage;
import com.dramelin.free.bean.PersonInfoEntity;
import com.dramelin.free.constant.Constants;
import com.dramelin.free.dialog.StartAdDialog;
import com.dramelin.free.network.RetrofitHelper;
import com.dramelin.free.utils.CacheUtil;
import com.dramelin.free.utils.CommonUtils;
import com.dramelin.free.utils.PackageInfoUtils;
import com.dramelin.free.utils.SharedPreUtils;
import com.dramelin.free.utils.StringUtils;
import com.dramelin.free.utils.SystemUtils;
import com.dramelin.free.utils.ToastUtil;
import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFragment extends BaseFragment {


	@BindView(R.id.iv_loginpic)
	CircleImageView circleHeadImage;

	@BindView(R.id.tv_user_name)
	TextView mUserNameTv;

	@BindView(R.id.rl_recent_read)
	RelativeLayout rlRecentRead;

	@BindView(R.id.rl_support)
	RelativeLayout rlSupport;

	@BindView(R.id.rl_login)
	RelativeLayout rlLogin;
	@BindView(R.id.rl_add_qq)
	RelativeLayout rlAddQq;

	@BindView(R.id.tv_account)
	TextView mAccountTv;

	@BindView(R.id.tv_use_days)
	TextView tvUseDays;

	@BindView(R.id.tv_time_mode)
	TextView mTvNightMode;
	@BindView(R.id.switch_compat)
	SwitchCompat switchCompat;
	@BindView(R.id.img_time_mode)
	ImageView imgTimeMode;

	/**
	 * Day count read from preferences in initView; it defaults to 0 when the key is absent.
	 */
	private int registerDays;

	/**
	 * Stored avatar URL, read once in initView and loaded only when non-empty.
	 */
	private String headImageUrl;

	public static MyFragment newInstance() {
		// The arguments bundle is empty, so nothing is passed to the fragment through it.
		Bundle args = new Bundle();

		MyFragment fragment = new MyFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		// Runs once per fragment creation. The result arrives asynchronously on the main thread
		// and may open the popup dialog.
		loadPersonInfo();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_myself;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		registerDays = SharedPreUtils.getInstance().getInt("registerDays", 0);
		// For example, registerDays 12 yields the greeting from CommonUtils followed by the
		// sentence for day 12; a missing key gives day 0.
		tvUseDays.setText(String.format("%s，今天是我们相遇的第%s天", CommonUtils.getGreeting(), registerDays));

		headImageUrl = SharedPreUtils.getInstance().getString("user_head_image_url");
		// Glide is skipped when the URL is null or empty, so the layout's default image stays.
		if (headImageUrl != null && headImageUrl.length() > 0) {
			Glide.with(mContext).load(headImageUrl).into(circleHeadImage);
		}
		mUserNameTv.setText(SharedPreUtils.getInstance().getString("user_name"));
		// tv_user_name is not in the @OnClick list, so its click is wired here and reaches the
		// tv_user_name case that opens the nickname editor.
		mUserNameTv.setOnClickListener(this::onViewClicked);
		// visual_id is shown first; onResume replaces it with user_account whenever that value is
		// non-empty.
		mAccountTv.setText(SharedPreUtils.getInstance().getString("visual_id"));
		Boolean isNight = SharedPreUtils.getInstance().getBoolean("is_night", false);
		// Syncs the switch, label and icon with the stored flag so the UI matches the theme after
		// the activity is recreated.
		if(isNight){
			switchCompat.setChecked(true);
			mTvNightMode.setText(R.string.nb_mode_morning);
			imgTimeMode.setImageResource(R.drawable.ic_time_mode_night);
		}else{
			switchCompat.setChecked(false);
			mTvNightMode.setText(R.string.nb_mode_night);
			imgTimeMode.setImageResource(R.drawable.ic_time_mode_night);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// These are read again on every resume so an account or name stored by another screen
		// appears here.
		String account = SharedPreUtils.getInstance().getString("user_account");
		if (!StringUtils.isEmpty(account)) {
			mAccountTv.setText(account);
		}
		mUserNameTv.setText(SharedPreUtils.getInstance().getString("user_name"));
	}

	/**
	 * Sticky subscription on the main thread, so the latest posted message is delivered even if it
	 * was posted before this fragment registered. 2004 refreshes both name and avatar, 2007 only
	 * the avatar and 2006 only the name; other ids are ignored.
	 */
	@Override
	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void onEvent(EventBusMessage messageEvent) {
		if (messageEvent == null) {
			return;
		}
		switch (messageEvent.getMsgId()) {
			case 2004:
				// A message can arrive while views are unbound, so each view is null-checked
				// before use.
				if (mUserNameTv != null) {
					mUserNameTv.setText(SharedPreUtils.getInstance().getString("user_name"));
				}
				if (circleHeadImage != null) {
					Glide.with(mContext).load(SharedPreUtils.getInstance().getString("user_head_image_url")).into(circleHeadImage);
				}
				break;
			case 2007:
				if (circleHeadImage != null) {
					Glide.with(mContext).load(SharedPreUtils.getInstance().getString("user_head_image_url")).into(circleHeadImage);
				}
				break;
			case 2006:
				if (mUserNameTv != null) {
					mUserNameTv.setText(SharedPreUtils.getInstance().getString("user_name"));
				}
				break;
			default:
				break;
		}
	}


	/**
	 * One handler serves every row. The ids listed here get listeners through the binding, and
	 * tv_user_name gets its listener in initView.
	 */
	@OnClick({R.id.rl_recent_read, R.id.rl_clear, R.id.rl_personal_interest, R.id.rl_suggest, R.id.rl_about_us, R.id.rl_support, R.id.rl_add_qq, R.id.tv_copy, R.id.rl_time_mode, R.id.rl_login})
	public void onViewClicked(View view) {

		switch (view.getId()) {
            case R.id.rl_suggest:
                MobclickAgent.onEvent(mContext, "suggestion_feedback");
                FeedbackAPI.setTranslucent(true);
                FeedbackAPI.setBackIcon(R.drawable.ic_back);
                // Extra info attached to the feedback session: app name, uid and version name. A
                // JSONException is only logged, and feedback still opens with whatever keys were
                // already put.
                JSONObject info = new JSONObject();
                try {
                    info.put("AppName", "全民追书");
                    info.put("uid", SystemUtils.getUid());
                    info.put("版本号", PackageInfoUtils.getVersionName(mContext));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                FeedbackAPI.setAppExtInfo(info);
                FeedbackAPI.openFeedbackActivity();
                break;
            case R.id.rl_recent_read:
                //点击最近阅读
                MobclickAgent.onEvent(mContext, "recent_read_click");
                openActivity(BookReadRecordsActivity.class);
                break;
            case R.id.rl_clear:
                //清除缓存
                CacheUtil.getInstance().clearCache(Constants.bookCacheDir,false);
                ToastUtil.show("清除缓存成功");
                break;
            case R.id.rl_personal_interest:
                //个性化推荐
                MobclickAgent.onEvent(mContext, "choice_personal_recommend");
                startActivity(new Intent(mContext, SexChoiceActivity.class));
                break;
            case R.id.rl_about_us:
                MobclickAgent.onEvent(mContext, "about_us");
                startActivity(new Intent(mContext, AboutUsActivity.class));
                break;
            case R.id.rl_support:
                MobclickAgent.onEvent(mContext, "good_comment_support");
                CommonUtils.goToAppMarket(mContext);
                break;
            case R.id.rl_add_qq:
                MobclickAgent.onEvent(mContext, "add_qq");
                CommonUtils.joinQQGroup(mContext, "YOUR_QQ_GROUP_KEY");
                break;
            case R.id.tv_copy:
                //获取个人id，手机信息
                String account = mAccountTv.getText().toString();
                String phoneInfo = SystemUtils.getPhoneInfo(LekuApplication.getAppContext());
                String appVersion = PackageInfoUtils.getVersionName(mContext);
                String accountInfo = String.format("个人ID：%s\n手机信息：%s\nApp版本：%s",account,phoneInfo,appVersion);
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("text", accountInfo);
                // The clipboard service can be null, in which case nothing is copied but the toast
                // still appears.
                if (cm != null) {
                    cm.setPrimaryClip(mClipData);
                }
                ToastUtil.show("已复制到剪贴板");
                break;
            case R.id.rl_time_mode:
                //夜间模式
                if (SharedPreUtils.getInstance().getBoolean("is_night", false)) {
                    switchCompat.setChecked(false);
                    SharedPreUtils.getInstance().putBoolean("is_night", false);
                    imgTimeMode.setImageResource(R.drawable.ic_time_mode_night);
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                } else {
                    switchCompat.setChecked(true);
                    SharedPreUtils.getInstance().putBoolean("is_night", true);
                    imgTimeMode.setImageResource(R.drawable.ic_time_mode_night);
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                }
                ((Activity)mContext).recreate();
				break;
            // 点用户名改昵称, 点其余部分去登录
            case R.id.tv_user_name:
                // Reached through the listener set in initView. The current name is passed as the
                // nickname extra.
                Intent nickIntent = new Intent(mContext, ModifyNickNameActivity.class);
                nickIntent.putExtra("nickname", mUserNameTv.getText().toString());
                startActivity(nickIntent);
                break;
            case R.id.rl_login:
                openActivity(LoginActivity.class);
                break;
      default:
        break;
		}

	}


	public void loadPersonInfo() {

		// The request runs on the io scheduler and the result is delivered on the main thread.
		// HttpResultFunc maps the response to a PersonInfoEntity before the subscriber sees it,
		// and BaseSubscriber receives mCompositeDisposable.
		RetrofitHelper.getUserService()
			.getPersonInfo(SystemUtils.getUid())
			.observeOn(AndroidSchedulers.mainThread())
			.map(new RetrofitHelper.HttpResultFunc<PersonInfoEntity>())
			.subscribeOn(Schedulers.io())
			.subscribe(new BaseSubscriber<PersonInfoEntity>(mContext,mCompositeDisposable) {
				@Override
				public void onSuccess(PersonInfoEntity personInfoEntity) {
					handlePersonInfo(personInfoEntity);
				}

				public void handlePersonInfo(PersonInfoEntity personInfoEntity) {
					// Runs the base subscriber's success handling before checking for the popup.
					super.onSuccess(personInfoEntity);
					PersonInfoEntity.PopupImgBean popupImg = personInfoEntity.getPopupImg();
					// The dialog needs both popup data and a true result from canShowAgain for the
					// last_show_popup_time key.
					if(popupImg != null && CommonUtils.canShowAgain("last_show_popup_time")){
						showStartAdDialog(popupImg.getHtitle(),popupImg.getImg(),popupImg.getShowType(),popupImg.getRelaId());
					}
				}
		});
	}

	private void showStartAdDialog(String htitle, String imgUrl, String showType, String relaId) {
		// The dialog is built from the popup's title, image URL, show type and related id, and is
		// shown immediately.
		StartAdDialog startAdDialog=new StartAdDialog(mContext,htitle,imgUrl,showType,relaId);
		startAdDialog.show();
	}


}
