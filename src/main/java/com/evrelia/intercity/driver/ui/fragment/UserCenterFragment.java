/*
 * Shows the driver profile stored in Hawk under "KEY_USER_INFO" and lets the driver change it:
 * each row opens a UIHelper edit page, the gender sheet or the system image picker. A picked head
 * image comes back in onActivityResult, is read as Base64 and uploaded by doUpdatePhoto, which
 * stores the new address and reloads the image. A gender change resends the stored profile with
 * the new gender and, on success, posts an EditInfo under "TAG_UPDATE_USERINFO". onEdit handles
 * every EditInfo on that tag: it updates the shared userInfo object and its label, then writes the
 * object back to Hawk.
 */
package com.evrelia.intercity.driver.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;
import com.squareup.picasso.Picasso;
import com.evrelia.intercity.driver.R;
import com.evrelia.intercity.driver.app.UIHelper;
import com.evrelia.intercity.driver.entity.EditInfo;
import com.evrelia.intercity.driver.entity.GenderInfo;
import com.evrelia.intercity.driver.entity.UserInfo;
import com.evrelia.intercity.driver.network.ApiHttpClient;
import com.evrelia.intercity.driver.network.JsonCallback;
import com.evrelia.intercity.driver.network.ResponseInfo;
import com.evrelia.library.base.BaseFragment;
import com.evrelia.library.view.SimplePopSheet;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 个人信息：头像、姓名、性别、年龄、驾龄、手机号。姓名、年龄、驾龄、手机号由各自的编辑页修改，
 * 性别在本页选择，头像从相册选取后上传。
 */
public class UserCenterFragment extends BaseFragment {
    /** 选择头像的请求码 */
    private static final int REQUEST_HEAD = 1;

    @BindView(R.id.imageViewHead) ImageView imageViewHead;
    @BindView(R.id.textViewName) TextView textViewName;
    @BindView(R.id.textViewGender) TextView textViewGender;
    @BindView(R.id.textViewAge) TextView textViewAge;
    @BindView(R.id.textViewDrivingYears) TextView textViewDrivingYears;
    @BindView(R.id.textViewPhone) TextView textViewPhone;

    /**
     * Read once when the fragment object is created, with null as the fallback. initView and both
     * upload methods dereference it without a check, so a user must already be stored under this
     * key.
     */
    private UserInfo userInfo = Hawk.get("KEY_USER_INFO", null);
    private SimplePopSheet genderPopSheet;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_center;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        textViewName.setText(userInfo.getName());
        textViewGender.setText(userInfo.getGender());
        textViewAge.setText(userInfo.getAge());
        textViewDrivingYears.setText(userInfo.getdAge());
        textViewPhone.setText(userInfo.getPhone());
        loadHead();

        // The confirm callback reports a position in GenderInfo.sList, and the listener maps it
        // back to the same list, so the text sent is that entry's text.
        genderPopSheet = new SimplePopSheet(getActivity());
        genderPopSheet.setData(GenderInfo.sList);
        genderPopSheet.setOnButtonClickListener(new SimplePopSheet.OnButtonClickListener() {
            @Override
            public void onConfirm(int position) {
                genderPopSheet.dismiss();
                // The label is not changed here; textViewGender is updated only in onEdit, after
                // the server accepts the change.
                doUpdateGender(GenderInfo.sList.get(position).getText());
            }

            @Override
            public void onCancel() {
                genderPopSheet.dismiss();
            }
        });
    }

    private void loadHead() {
        // The stored address may be a server URL or a local content Uri saved by doUpdatePhoto; if
        // loading fails, the stock gallery icon is shown instead.
        Picasso.with(getActivity())
                .load(userInfo.getHeadUrl())
                .error(android.R.drawable.ic_menu_gallery)
                .into(imageViewHead);
    }

    @OnClick({R.id.viewHead, R.id.viewName, R.id.viewGender, R.id.viewAge, R.id.viewDrivingYears,
            R.id.viewPhone})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.viewHead:
                pickImage(this, REQUEST_HEAD);
                break;
            case R.id.viewName:
                UIHelper.showName(getActivity());
                break;
            case R.id.viewGender:
                genderPopSheet.show();
                break;
            case R.id.viewAge:
                UIHelper.showAge(getActivity());
                break;
            case R.id.viewDrivingYears:
                UIHelper.showDrivingYears(getActivity());
                break;
            case R.id.viewPhone:
                UIHelper.showUpdatePhone(getActivity());
                break;
        }
    }

    /** 打开系统相册选一张图片 */
    static void pickImage(BaseFragment fragment, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        fragment.startActivityForResult(intent, requestCode);
    }

    /** 读出所选图片的字节并转为 Base64（不换行）；读不到时返回 null */
    static String readBase64(Context context, Uri uri) {
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop; each pass copies n
            // bytes, e.g. a 20,000-byte image is copied as 8192, 8192 and 3616.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            // NO_WRAP keeps the result on one line; every 3 input bytes become 4 characters,
            // padded, so 20,000 bytes become 26,668 characters.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any exception while opening or reading the Uri yields null, which the caller reports
            // with a toast.
            return null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_HEAD || resultCode != Activity.RESULT_OK || data == null
                || data.getData() == null) {
            return;
        }
        String photo = readBase64(getActivity(), data.getData());
        if (photo == null) {
            toast("图片读取失败");
            return;
        }
        // The Uri string goes along as the address to store if the server returns none.
        doUpdatePhoto(photo, data.getData().toString());
    }

    /**
     * 上传头像。服务器返回新头像地址时存它，否则存本机图片地址（Picasso 可直接加载）。
     */
    private void doUpdatePhoto(String photo, final String localUri) {
        ApiHttpClient.updateUserPhoto(this, userInfo.getDriverId(), photo,
                new JsonCallback<UserInfo>(UserInfo.class) {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        showWaitingDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        toast("上传失败");
                    }

                    @Override
                    public void onResponse(ResponseInfo<UserInfo> response) {
                        // Code 0 is the failure case here: the server's message is shown and
                        // nothing is stored or reloaded.
                        if (response.getCode() == 0) {
                            showWarnDialog(response.getMessage());
                            return;
                        }
                        List<UserInfo> data = response.getData();
                        String url = localUri;
                        // The server's address is used only when the list has a first entry whose
                        // headUrl is not "noUrl". For a null or empty list, or "noUrl", the picked
                        // image's local Uri is kept, which Picasso can load on this device.
                        if (data != null && !data.isEmpty() && !"noUrl".equals(data.get(0).getHeadUrl())) {
                            url = data.get(0).getHeadUrl();
                        }
                        userInfo.setHeadUrl(url);
                        Hawk.put("KEY_USER_INFO", userInfo);
                        loadHead();
                        // Posts true under "TAG_LOGIN_SUCCESS", so subscribers to that tag are
                        // told the stored user changed.
                        EventBus.getDefault().post(true, "TAG_LOGIN_SUCCESS");
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        hideWaitingDialog();
                    }
                });
    }

    /** 修改性别：其余资料照存储的用户原样发送 */
    private void doUpdateGender(final String gender) {
        // Every field but gender comes from the stored user, so the request resends the current
        // profile. onEdit keeps that object current, so earlier edits are not sent back with old
        // values.
        ApiHttpClient.updateUser(this, userInfo.getDriverId(), userInfo.getvName(), userInfo.getCarType(),
                userInfo.getName(), userInfo.getCompany(), userInfo.getAge(), gender, userInfo.getdAge(),
                new JsonCallback<UserInfo>(UserInfo.class) {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        showWaitingDialog();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        toast("修改失败");
                    }

                    @Override
                    public void onResponse(ResponseInfo<UserInfo> response) {
                        if (response.getCode() == 0) {
                            showWarnDialog(response.getMessage());
                        } else {
                            // userInfo is not touched here; posting the EditInfo lets onEdit
                            // update the field, the label and Hawk the same way as for the other
                            // edit types.
                            EventBus.getDefault().post(new EditInfo(EditInfo.TYPE_GENDER, gender), "TAG_UPDATE_USERINFO");
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        hideWaitingDialog();
                    }
                });
    }

    /**
     * 编辑页保存成功后更新本页显示，并把本页持有的用户写回存储，免得之后用旧值覆盖。
     */
    @Subscriber(tag = "TAG_UPDATE_USERINFO")
    private void onEdit(EditInfo info) {
        String value = info.getValue();
        switch (info.getType()) {
            case EditInfo.TYPE_NAME:
                userInfo.setName(value);
                textViewName.setText(value);
                break;
            case EditInfo.TYPE_PHONE:
                userInfo.setPhone(value);
                textViewPhone.setText(value);
                break;
            case EditInfo.TYPE_GENDER:
                userInfo.setGender(value);
                textViewGender.setText(value);
                break;
            case EditInfo.TYPE_AGE:
                userInfo.setAge(value);
                textViewAge.setText(value);
                break;
            case EditInfo.TYPE_DRIVING_YEARS:
                userInfo.setdAge(value);
                textViewDrivingYears.setText(value);
                break;
            default:
                // An unknown type returns before the save, so nothing is written to Hawk.
                return;
        }
        // The whole object is written back, so the next updateUser or upload starts from the
        // edited values.
        Hawk.put("KEY_USER_INFO", userInfo);
    }
}
