/*
 * Collects a feedback report and sends it: a message, a feedback type from a radio group, a
 * category id, and up to six images, each uploaded as soon as it is added, with the returned CDN
 * URLs gathered in imgs. The grid cells in datas, the observers in fileUploadObservers and the
 * adapter's upload status map are all indexed by grid position. uploadImage reads
 * currentGridItemPosition, so callers set it to the target cell first. In internal mode the layout
 * adds a category list and a handler-person field, which is searched against a member list fetched
 * from the server. submitFeedback validates the input and refuses while any upload is pending,
 * then either caches the body when offline or posts it and opens ResultActivity.
 */
package com.tencent.aisee.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import io.reactivex.disposables.Disposable;

import com.google.gson.Gson;
import com.tencent.aisee.AiSee;
import com.tencent.aisee.R;
import com.tencent.aisee.activity.adapter.CategoryListViewAdapter;
import com.tencent.aisee.activity.adapter.GridViewAddImagesAdapter;
import com.tencent.aisee.global.AppConfig;
import com.tencent.aisee.network.model.CallbackData;
import com.tencent.aisee.network.model.Category;
import com.tencent.aisee.network.model.Member;
import com.tencent.aisee.network.request.FeedbackRequestBody;
import com.tencent.aisee.network.response.HttpResult;
import com.tencent.aisee.network.response.ResponseParser;
import com.tencent.aisee.proguard.ApiObserver;
import com.tencent.aisee.proguard.ApiService2;
import com.tencent.aisee.proguard.AppSettingsOpener;
import com.tencent.aisee.proguard.DeviceUtils;
import com.tencent.aisee.proguard.FileCache;
import com.tencent.aisee.proguard.FileChooser;
import com.tencent.aisee.proguard.ImageSourceChecker;
import com.tencent.aisee.proguard.ImageUtils;
import com.tencent.aisee.proguard.LogDirectory;
import com.tencent.aisee.proguard.NetworkUtils;
import com.tencent.aisee.proguard.ToastHelper;
import com.tencent.aisee.proguard.UploadObserver;
import com.tencent.aisee.views.CustomGridView;
import com.tencent.aisee.views.LoadingDialog;
import com.tencent.aisee.views.SubListView;

import com.tencent.mobilebase.log.MobileBaseLogger;

import okhttp3.ResponseBody;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The grid adapter's delete action calls onDelete here, and btnSubmit routes its clicks to onClick
 * through setOnClickListener(this).
 */
public class SendFeedbackActivity extends BaseAbstractActivity implements GridViewAddImagesAdapter.OnDeleteActionListener {

    private static final String TAG = SendFeedbackActivity.class.getSimpleName();

    /**
     * The default "2" matches rb_bug_type and "1" matches rb_suggest_type; the string is sent
     * unchanged as the body's fbType.
     */
    private String fbType = "2";

    /**
     * 一级分类id
     */
    private String levelId;

    /**
     * 附件图片url列表
     */
    private List<String> imgs = new ArrayList<>();
    /**
     * The URL each finished upload gave, so a cell's URL is found in imgs, which is in completion
     * order.
     */
    private Map<UploadObserver, String> uploadedUrls = new HashMap<>();

    private EditText etContent;
    private TextView tvWorkCount;
    private GridViewAddImagesAdapter gridViewAddImagesAdapter;
    private CustomGridView attachGridView;
    private Button btnSubmit;

    // 图库图片路径
    private String selectedImagePath;

    /**
     * Taken from the "screenShotPath" intent extra; when it is non-empty, it becomes the first
     * grid cell.
     */
    private String screenShotPath;

    private RadioGroup rbQuestionTypeGroup;

    /**
     * One map per grid cell with a "path" entry. Its indices are the grid positions used by the
     * upload status map, fileUploadObservers and onDelete.
     */
    private List<Map<String, Object>> datas;
    /**
     * Set only by submitFeedback, so it is null until the first submit attempt, and afterwards it
     * holds the last submitted text.
     */
    private String msg;

    /**
     * Observers are kept at the grid index of their cell, so onDelete can cancel one by grid
     * index.
     */
    protected List<UploadObserver> fileUploadObservers = new ArrayList<>();
    /**
     * Observers whose upload request has been sent and has not finished yet.
     */
    private List<UploadObserver> pendingUploads = new ArrayList<>();
    /**
     * One flag for all uploads. Starting an upload sets it, and it is cleared once no upload in
     * pendingUploads is left. While it is true, submitFeedback refuses to send.
     */
    private boolean isUploading;

    // The loading dialog.
    private LoadingDialog loadingDialog;

    // 记录image position
    private int currentGridItemPosition;

    private SubListView categoryListView;
    private CategoryListViewAdapter adapter;
    private TextView tvCategory;

    /**
     * Sent as the body's partId.
     */
    private String partId = "";

    // 内部反馈--搜索
    private EditText etHandlePerson;
    /**
     * Wraps searchList itself, so refilling that list and calling notifyDataSetChanged refreshes
     * the popup.
     */
    private ArrayAdapter searchAdapter;
    private ListPopupWindow listPopupWindow;

    // 搜索结果
    private List<String> searchList = new ArrayList<>();
    /**
     * Null until getMemberList gets a response; startSearch treats null or empty as "no matches".
     */
    private List<Member> memberList;
    private RelativeLayout rlHandlePerson;
    /**
     * Set when a popup name is picked, so the text change caused by setText skips one search
     * instead of reopening the popup.
     */
    private boolean isFinished = false;

    /**
     * Filled from the file cache in initData and replaced by the server list in getCategoryList;
     * the category adapter shares this same list.
     */
    private List<Category> categoryList = new ArrayList<>();

    /**
     * Built during construction on the main thread, so work posted from the search thread runs
     * there. Message 0 shows the popup.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    showSearchResult();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // datas is shared with the adapter, so adding to or replacing entries in it followed by
        // notifyDataSetChanged updates the grid.
        datas = new ArrayList<>();
        gridViewAddImagesAdapter = new GridViewAddImagesAdapter(datas, this);
        gridViewAddImagesAdapter.setMaxImages(6);
        gridViewAddImagesAdapter.setOnDeleteActionListener(this);

        attachGridView = (CustomGridView) findViewById(R.id.gv_add_pic);
        attachGridView.setAdapter(gridViewAddImagesAdapter);
        attachGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An item with no entries is treated as the add cell; cells made by notifyGridView
                // or replaceGridViewImage always hold a "path" entry.
                Map<String, Object> item = gridViewAddImagesAdapter.getItem(position);
                // Stored before any upload starts, because uploadImage captures this index to
                // report status for the cell.
                currentGridItemPosition = position;
                if (item.size() == 0) {
                    if (ImageSourceChecker.check(mContext)) {
                        // 图片选择器
                        FileChooser.open(mContext);
                    }
                } else if (gridViewAddImagesAdapter.getUploadStatusMap().containsKey(position)
                        && gridViewAddImagesAdapter.getUploadStatusMap().get(position) == 2) { // 上传失败，重新上传
                    // 重新上传时，替换该图片的观察者，若没有，则追加
                    if (position < fileUploadObservers.size() && fileUploadObservers.get(position) != null) {
                        // Status 2 is what the failure paths set. The old observer at this index
                        // is replaced by the new upload, so the list stays in grid order.
                        fileUploadObservers.set(position, uploadImage((String) item.get("path"), false));
                    } else {
                        // No observer is stored at this index, so the new one is appended.
                        fileUploadObservers.add(uploadImage((String) item.get("path"), false));
                    }
                } else {
                    // 预览或涂鸦
                    Intent intent = new Intent(mContext, PictureScrawlActivity.class);
                    // Request 7; onActivityResult reads back "position" and "labled_image" to
                    // replace this cell and re-upload it.
                    intent.putExtra("position", position);
                    intent.putExtra("filePath", (String) item.get("path"));
                    startActivityForResult(intent, 7);
                }
            }
        });

        // 提交按钮
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);

        etContent = (EditText) findViewById(R.id.et_content);

        tvWorkCount = (TextView) findViewById(R.id.tv_work_count);

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Shows the characters left out of 400; for example, 30 typed characters shows
                // "370".
                tvWorkCount.setText(String.valueOf(400 - text.length()));
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Logs the field msg, not the text being edited.
                MobileBaseLogger.debugTagged(TAG, msg);
            }
        });

        // 选择问题类型
        rbQuestionTypeGroup = (RadioGroup) findViewById(R.id.rb_question_type);
        rbQuestionTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked id leaves fbType as it was.
                int checkedRadioButtonId = group.getCheckedRadioButtonId();
                if (checkedRadioButtonId == R.id.rb_bug_type) {
                    fbType = "2";
                } else if (checkedRadioButtonId == R.id.rb_suggest_type) {
                    fbType = "1";
                }
                MobileBaseLogger.debugTagged(TAG, "fbType:" + fbType);
            }
        });

        // Built here because uploadImage and submitFeedback call show and dismiss on it.
        initLoadingDialog();

        // Internal mode wires the category list, the handler-person field and its popup; otherwise
        // only the category title view is looked up.
        if (AiSee.getInternalFeedback()) {
            initInternalView();
            initPop();
        } else {
            initNormalView();
        }
    }

    private void initLoadingDialog() {
        loadingDialog = new LoadingDialog.Builder(mContext)
                .setMessage("正在处理...")
                .setCancelable(true)
                .create();
    }

    /**
     * 内部反馈View--相比外部反馈多了二级分类
     */
    private void initInternalView() {
        categoryListView = (SubListView) findViewById(R.id.lv_category);
        categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (null != adapter) {
                    // Marks the tapped row as checked and redraws the list before the selection is
                    // handled.
                    adapter.setChecked(position);
                    adapter.notifyDataSetChanged();
                    Category category = adapter.getItem(position);
                    // A leaf category sets levelId and the hint at once. A category with children
                    // opens CategoryActivity under request 8 and clears levelId until case 8 in
                    // onActivityResult sets it.
                    if (DeviceUtils.isListEmpty(category.getChildren())) {
                        etContent.setHint(category.getTips());
                        levelId = category.getLevelId();
                    } else {
                        Intent intent = new Intent(mContext, CategoryActivity.class);
                        intent.putExtra("children", (Serializable) category.getChildren());
                        startActivityForResult(intent, 8);
                        etContent.setHint("");
                        levelId = "";
                    }
                    MobileBaseLogger.debugTagged(TAG, "levelId:" + levelId);
                }
            }
        });

        rlHandlePerson = (RelativeLayout) findViewById(R.id.rl_handle_person);
        etHandlePerson = (EditText) findViewById(R.id.et_handle_person);
        etHandlePerson.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Blank or whitespace-only text hides the popup and starts no search;
                // listPopupWindow already exists because initPop runs right after this method.
                if (s.toString().trim().isEmpty()) {
                    listPopupWindow.dismiss();
                    return;
                }

                // A picked name sets isFinished, so the change caused by setText clears the flag
                // instead of searching again.
                if (!isFinished) {
                    startSearch(s.toString());
                } else {
                    isFinished = false;
                }
            }
        });
        // Shows the handler-person row only in internal mode.
        rlHandlePerson.setVisibility(AiSee.getInternalFeedback() ? View.VISIBLE : View.GONE);
    }

    private void initNormalView() {
        // 对外反馈
        tvCategory = (TextView) findViewById(R.id.tv_category_title);
    }

    /**
     * 开启一个线程去检索姓名
     *
     * @param keyword
     */
    private void startSearch(final String keyword) {
        // Filters off the main thread. Because contains already covers startsWith, a name matches
        // when it contains the keyword, with case respected; "an" matches "Jane" but not "Andy".
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> result = new ArrayList<>();
                if (null != memberList && memberList.size() > 0) {
                    for (int i = 0; i < memberList.size(); i++) {
                        Member member = memberList.get(i);
                        if (member.getName().startsWith(keyword) || member.getName().contains(keyword)) {
                            result.add(member.getName());
                        }
                    }
                }

                // The post is queued before message 0 on the same handler, so searchList is
                // refilled on the main thread before showSearchResult redraws and shows it.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        searchList.clear();
                        searchList.addAll(result);
                    }
                });
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * 初始化Popup Window
     */
    private void initPop() {
        // Anchored under the handler-person field and filled from searchList through
        // searchAdapter.
        listPopupWindow = new ListPopupWindow(mContext);
        searchAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, searchList);
        listPopupWindow.setAdapter(searchAdapter);
        listPopupWindow.setAnchorView(etHandlePerson);
        listPopupWindow.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NEEDED);
        listPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Non-modal, with the input method kept active, so the user can go on typing in the field
        // while suggestions are shown.
        listPopupWindow.setModal(false);
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = searchList.get(position);
                // Must be set before setText, because setText fires afterTextChanged, which checks
                // this flag.
                isFinished = true;
                etHandlePerson.setText(name);
                // Puts the cursor after the inserted name.
                etHandlePerson.setSelection(name.length());
                listPopupWindow.dismiss();
            }
        });
    }


    private void showSearchResult() {
        searchAdapter.notifyDataSetChanged();
        listPopupWindow.show();
    }

    @Override
    protected void initData() {
        // The request is asynchronous; the cached categories read below show until its response
        // clears and replaces them.
        getCategoryList();

        screenShotPath = getIntent().getStringExtra("screenShotPath");
        // Lets the screenshot count as the current image path for request 1.
        selectedImagePath = screenShotPath;
        if (!TextUtils.isEmpty(screenShotPath)) {
            // currentGridItemPosition is still 0 here unless a cell was clicked, so the
            // screenshot's upload status is reported for cell 0, the cell notifyGridView adds
            // next.
            fileUploadObservers.add(uploadImage(screenShotPath,false));
            notifyGridView(screenShotPath);
        }

        // 获取缓存中的分类
        List<Category> cacheCategoryList = (List<Category>) FileCache.readObject(mContext, "category.txt");
        if (cacheCategoryList != null) {
            MobileBaseLogger.info(cacheCategoryList.toString());
            categoryList.addAll(cacheCategoryList);
        }

        if (AiSee.getInternalFeedback()) {
            // The adapter shares categoryList, so getCategoryList only needs notifyDataSetChanged
            // to show fresh data.
            adapter = new CategoryListViewAdapter(SendFeedbackActivity.this, categoryList);
            categoryListView.setAdapter(adapter);

            // 获取开发人员
            getMemberList();
        }
    }

    private void getCategoryList() {
        ApiService2.getInstance().getCategories("", new ApiObserver() {
            @Override
            public void onNext(Object value) {
                HttpResult<List<Category>> result = (HttpResult) value;
                super.onNext(result);
                MobileBaseLogger.debug(result.toString());
                // Null data keeps the cached list, and that list is still written back to the
                // cache below.
                if (result.getData() != null) {
                    categoryList.clear();
                    categoryList.addAll(result.getData());
                }
                // The category adapter exists only in internal mode.
                if (AiSee.getInternalFeedback()) {
                    adapter.notifyDataSetChanged();
                }
                boolean isSave = FileCache.write(mContext, (Serializable) categoryList, "category.txt");
                MobileBaseLogger.info(isSave ? "Save category.txt success" : "Save category.txt failure");
            }

            @Override
            public void onStart(Disposable d) {

            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 获取开发人员列表
     */
    private void getMemberList() {
        ApiService2.getInstance().getMembers(mContext, new ApiObserver() {
            @Override
            public void onNext(Object value) {
                HttpResult<List<Member>> result = (HttpResult) value;
                super.onNext(result);
                MobileBaseLogger.debug(result.toString());
                // May be null when the response has no data; startSearch then finds nothing.
                memberList = result.getData();
            }

            @Override
            public void onStart(Disposable d) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    protected int getContentViewId() {
        // The internal layout holds the category list and the handler-person row; the normal one
        // holds the category title.
        if (AiSee.getInternalFeedback()) {
            return R.layout.com_tencent_aisee_sendfeeback_internal;
        } else {
            return R.layout.com_tencent_aisee_sendfeeback_normal;
        }
    }

    @Override
    public void setTitle() {
        setTitle(getString(R.string.question_feedback));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Opens CategoryActivity with the whole category list under request 8, the same result
        // path as tapping a category that has children.
        if (id == R.id.rl_belong_to_category) { // 当前选择的分类
            Intent intent = new Intent(mContext, CategoryActivity.class);
            intent.putExtra("children", (Serializable) categoryList);
            startActivityForResult(intent, 8);
        } else if (id == R.id.btn_submit) { // 提交反馈
            submitFeedback();
        }
    }

    /**
     * 提交反馈
     */
    private void submitFeedback() {
        // The checks run in order: category, type, message text, then pending uploads. The first
        // one that fails shows a toast and stops the submit.
        if (validateLevelIdError(levelId)) {
            ToastHelper.show2(SendFeedbackActivity.this, "请选择反馈分类");
            return;
        }
        if (validateFeedbackTypeError(fbType)) {
            ToastHelper.show2(SendFeedbackActivity.this, "请选择反馈类型");
            return;
        }
        msg = etContent.getText().toString();

        if (validateMsgError(msg)) {
            ToastHelper.show2(SendFeedbackActivity.this, "请填写反馈内容");
            return;
        }

        if (isUploading) {
            ToastHelper.show2(SendFeedbackActivity.this, "图片上传中，完成后再提交");
            return;
        }

        FeedbackRequestBody body = new FeedbackRequestBody();

        // Appends the handler as "@name", so the message "crash on start" with handler "name"
        // becomes "crash on start@name".
        if (null != etHandlePerson && !TextUtils.isEmpty(etHandlePerson.getText().toString())) {
            msg = msg + "@" + etHandlePerson.getText().toString();
        }
        body.setMessage(msg);
        body.setLevelId(levelId);
        // Occurrence time is the submit moment as epoch milliseconds, in string form.
        body.setOccurrenceTime(String.valueOf(System.currentTimeMillis()));
        body.setPartId(partId);
        body.setFbType(fbType);
        body.setCustom(getCustomProperties());
        // URLs are in upload completion order, not grid order.
        body.setImg(imgs);

        // Offline, the fully built body is written to "cache_feedback.txt" instead of being sent,
        // and ResultActivity opens with an empty fid.
        if (!NetworkUtils.isNetworkAvailable(mContext)) { // 没网保存本地
            boolean isSave = FileCache.write(mContext, body, "cache_feedback.txt");
            MobileBaseLogger.info(isSave ? "Save cache_feedback.txt success" : "Save cache_feedback.txt failure");
            Intent intent = new Intent(mContext, ResultActivity.class);
            intent.putExtra("fid", "");
            startActivity(intent);
            finish();
            return;
        }

        loadingDialog.show();

        ApiService2.getInstance().submitFeedback(this, body, new ApiObserver() {
            @Override
            public void onNext(Object value) {
                ResponseBody responseBody = (ResponseBody) value;
                super.onNext(responseBody);
                loadingDialog.dismiss();
                // With no body there is nothing to parse, and the activity stays open.
                if (responseBody == null) {
                    return;
                }
                try {
                    String response = responseBody.string();
                    // A failed result only shows a retry toast, so the user can submit again.
                    if (!ResponseParser.isSuccess(response)) {
                        loadingDialog.dismiss();
                        ToastHelper.show2(mContext, "提交失败，请重试");
                        return;
                    }
                    // A successful response without a data id shows a "do not submit twice" toast
                    // and keeps the activity open.
                    if (TextUtils.isEmpty(ResponseParser.getDataId(response))) {
                        ToastHelper.show2(mContext, "请勿重复提交");
                    } else {
                        String dataId = ResponseParser.getDataId(response);

                        // The registered listener gets the new feedback id once and is then
                        // unregistered.
                        if (AiSee.getInstance().getSendFeedbackListener() != null) {
                            CallbackData data = new CallbackData();
                            data.setId(dataId);
                            AiSee.getInstance().getSendFeedbackListener().callback(data);
                            AiSee.getInstance().unRegisterSendFeedbackListener();
                        }
                        Intent intent = new Intent(mContext, ResultActivity.class);
                        intent.putExtra("fid", dataId);
                        startActivity(intent);
                        finish();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart(Disposable d) {
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                loadingDialog.dismiss();
                ToastHelper.show2(mContext, "提交失败，请重试");
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private String getCustomProperties() {
        // The custom field is the configured headers plus an "aisee_version" entry, serialized to
        // a JSON string.
        Map<String, String> properties = AppConfig.getInstance().getHeaders();
        properties.put("aisee_version", "1.4.7-SNAPSHOT");

        return new Gson().toJson(properties);
    }

    // 校验反馈类型错误
    private boolean validateFeedbackTypeError(String fbType) {
        // TextUtils.isEmpty is true only for null or "", so a value of spaces passes this check.
        return TextUtils.isEmpty(fbType);
    }

    // 校验一级分类错误
    private boolean validateLevelIdError(String levelId) {
        return TextUtils.isEmpty(levelId);
    }

    // 校验问题描述
    private boolean validateMsgError(String msg) {
        return TextUtils.isEmpty(msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any non-OK result is ignored, including a cancelled CategoryActivity; the else branch of
        // case 8 runs only on an OK result without data.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 2:
                // Request 2 carries the chosen file as a content Uri in data.
                Uri uri = data == null ? null : data.getData();

                // 用户可能取消了选择
                if (uri == null) {
                    ToastHelper.show2(this, "选择文件失败");
                    return;
                }
                // The Uri is resolved to a file path, which must exist on disk before a cell is
                // added.
                selectedImagePath = LogDirectory.getPathFromUri(mContext, uri);
                if (selectedImagePath != null) {
                    if (!new File(selectedImagePath).exists()) {
                        ToastHelper.show2(mContext, "找不到文件");
                        return;
                    }
                    MobileBaseLogger.debugTagged(TAG, "selectedImagePath:" + selectedImagePath);
                    notifyGridView(selectedImagePath);
                    // uploadImage uses currentGridItemPosition, set when the add cell was clicked,
                    // so its status goes to the cell just appended.
                    fileUploadObservers.add(uploadImage(selectedImagePath,false));
                } else {
                    ToastHelper.show2(mContext, "选择文件失败");
                }
                break;
            case 8:
                if (data != null) {
                    etContent.setHint(data.getStringExtra("tips"));
                    // CategoryActivity returns the chosen leaf's levelId, its tips as the message
                    // hint, and its name for the normal layout's title.
                    levelId = data.getStringExtra("levelId");
                    if (tvCategory != null) {
                        tvCategory.setText(data.getStringExtra("category"));
                    }
                } else {
                    // 用户取消选择，还原之前状态
                    etContent.setHint("");
                    levelId = "";
                }
                break;
            // Request 1 reads nothing from data and uploads whatever selectedImagePath already
            // holds.
            case 1:
                if (selectedImagePath != null) {
                    notifyGridView(selectedImagePath);
                    fileUploadObservers.add(uploadImage(selectedImagePath,false));
                }
                break;
            case 7:
                if (data == null) {
                    return;
                }

                String path = data.getStringExtra("labled_image");
                // Setting currentGridItemPosition first makes uploadImage target this cell; it
                // defaults to 0 when the extra is missing.
                currentGridItemPosition = data.getIntExtra("position", 0);
                if (path != null) {
                    replaceGridViewImage(currentGridItemPosition, path);
                    if (currentGridItemPosition < fileUploadObservers.size()) {
                        // The cell's earlier upload, if still pending, is dropped as onDelete does.
                        UploadObserver replaced = fileUploadObservers.set(currentGridItemPosition, uploadImage(path,true));
                        replaced.cancel();
                        pendingUploads.remove(replaced);
                        // Clearing the dropped upload from pendingUploads can end the
                        // upload-in-progress state.
                        isUploading = !pendingUploads.isEmpty();
                    } else {
                        fileUploadObservers.add(uploadImage(path,true));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 涂鸦后更换对应角标的图片
     *
     * @param position 要换哪张图（下标）
     * @param path     图片路径
     */
    private void replaceGridViewImage(int position, String path) {
        Map<String, Object> map = new HashMap<>();
        map.put("path", path);
        // Removing and reinserting at the same index keeps every other cell at its position, so
        // the indices in fileUploadObservers stay aligned.
        datas.remove(position);
        datas.add(position, map);
        gridViewAddImagesAdapter.notifyDataSetChanged();
    }

    private UploadObserver uploadImage(String imgPath, final boolean isRescrawl) {

        // An empty path means no request is sent; the observer is still returned and stored, but
        // the cell's status is not changed.
        String realPath = ImageUtils.rotateImageFile(imgPath, mContext);
        // Captured once, so later callbacks update this cell even if currentGridItemPosition has
        // changed.
        final int uploadPosition = currentGridItemPosition;
        // Looked up before the caller's set replaces the observer; null for new images and
        // retries.
        final UploadObserver replaced = isRescrawl && uploadPosition < fileUploadObservers.size()
                ? fileUploadObservers.get(uploadPosition) : null;
        UploadObserver observer = new UploadObserver<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody responseBody) {
                try {
                    String response = responseBody.string();
                    // A success response yields a CDN URL. An empty URL, a failed result, or an
                    // unreadable body marks the cell with status 2, which a click on the cell then
                    // retries.
                    if (ResponseParser.isSuccess(response)) {
                        String url = ResponseParser.getCdnUrl(response);
                        if (!TextUtils.isEmpty(url)) {
                            MobileBaseLogger.debugTagged(TAG, "cdnUrl:" + url);
                            // A scrawled image replaces the URL its cell's earlier upload gave, if
                            // any. Otherwise the URL is appended.
                            int index = imgs.indexOf(uploadedUrls.get(replaced));
                            if (index >= 0) {
                                imgs.set(index, url);
                            } else {
                                imgs.add(url);
                            }
                            // Remembered so that onDelete or a later scrawl of this cell can find
                            // this URL in imgs.
                            uploadedUrls.put(this, url);
                            finishUpload(this, uploadPosition, 0);
                        } else {
                            finishUpload(this, uploadPosition, 2);
                        }
                    } else {
                        // 文件大小超过限制
                        if (ResponseParser.getResultCode(response) == 512602) {
                            ToastHelper.show2(mContext, "上传文件大小超过限制");
                        }
                        finishUpload(this, uploadPosition, 2);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    finishUpload(this, uploadPosition, 2);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {

                finishUpload(this, uploadPosition, 2);
                // The dialog is shared by all uploads, so any single upload that fails or
                // completes hides it.
                loadingDialog.dismiss();
            }

            @Override
            public void onProgress(int percent) {
                // Progress callbacks may arrive off the main thread, so the status change is
                // posted to it; any percent sets status 1.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        gridViewAddImagesAdapter.setUploadStatus(uploadPosition, 1);
                    }
                });
            }

            @Override
            public void onComplete() {
                super.onComplete();
                loadingDialog.dismiss();
            }
        };

        if (!TextUtils.isEmpty(realPath)) {
            pendingUploads.add(observer);
            isUploading = true;
            File file = new File(realPath);
            ApiService2.getInstance().uploadPicture(file, observer);
            loadingDialog.show();
        }

        return observer;
    }

    private void finishUpload(UploadObserver observer, int position, int status) {
        // Removing this upload and recomputing the flag lets submitFeedback proceed once every
        // started upload has finished.
        pendingUploads.remove(observer);
        isUploading = !pendingUploads.isEmpty();
        gridViewAddImagesAdapter.setUploadStatus(position, status);
    }

    public void notifyGridView(String filePath) {
        // The new cell is appended, so its index is the previous size of datas.
        Map<String, Object> map = new HashMap<>();
        map.put("path", filePath);
        datas.add(map);
        gridViewAddImagesAdapter.notifyDataSetChanged();
    }

    private boolean checkReadWritePermission() {
        // From API 23, any missing storage permission is requested under request 6, and false is
        // returned while that request is pending; below 23 the result is always true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<String>();
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            if (!permissions.isEmpty()) {
                requestPermissions(permissions.toArray(new String[0]), 6);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Denied permissions are listed by index in a dialog whose button opens app settings and
        // finishes the activity. FileChooser.open is called only when all were granted.
        if (requestCode == 6) {
            // Collects the indices of denied entries. For example, grant results [granted, denied]
            // for [write, read] list only the read permission in the dialog.
            List<Integer> refusedPermissions = new ArrayList<Integer>();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    refusedPermissions.add(i);
                }
            }

            if (!refusedPermissions.isEmpty()) {
                StringBuilder sb = new StringBuilder("无法获取此权限: \n");
                for (int index : refusedPermissions) {
                    sb.append(permissions[index]).append("\n");
                }
                sb.append("请手动设置");
                final AlertDialog dialog = new AlertDialog.Builder(SendFeedbackActivity.this).create();
                dialog.setTitle("警告");
                dialog.setMessage(sb.toString());
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppSettingsOpener.openSettings(SendFeedbackActivity.this, getPackageName());
                        dialog.dismiss();
                        finish();
                    }
                });
                dialog.show();
            } else {
                FileChooser.open(mContext);
            }
        }
    }

    /**
     * Cancels the cell's upload, drops it from the pending set, then removes its observer so later
     * observers shift down one index. imgs.remove takes an Object here, so the cell's URL is
     * removed by value, and nothing is removed when the cell never got a URL.
     */
    @Override
    public void onDelete(int deleteIndex) {
        // Bounds check, because observers can be fewer than grid cells. The cell's URL, if its
        // upload gave one, leaves imgs.
        if (deleteIndex < fileUploadObservers.size()) {
            fileUploadObservers.get(deleteIndex).cancel();
            pendingUploads.remove(fileUploadObservers.get(deleteIndex));
            isUploading = !pendingUploads.isEmpty();
            imgs.remove(uploadedUrls.get(fileUploadObservers.remove(deleteIndex)));
        }
    }
}
