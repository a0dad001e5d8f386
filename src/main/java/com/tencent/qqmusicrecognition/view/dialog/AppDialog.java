/*
 * A modal dialog and its builder. The dialog centres a wrap-content window and applies its own
 * back-key rule from a local cancelable flag. It also keeps a static list of ids for dialogs that
 * are currently shown: show adds the id and dismiss removes it. The Builder gathers texts,
 * listeners and flags, then build inflates a layout, finds its views by id and sets up the title,
 * message or custom body, check rows, buttons, close button and window type. The Builder is also
 * the click listener for every button, so each click goes through Builder.onClick, which runs the
 * caller's listener and then may dismiss the dialog saved at the end of build.
 */
package com.tencent.qqmusicrecognition.view.dialog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.blackkey.common.log.Logger;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.util.AppResources;
import com.tencent.qqmusicrecognition.util.DisplayUtil;

import java.util.Vector;

public final class AppDialog extends ModelDialog {
    // ids of the dialogs that are currently shown
    private static Vector<Integer> showingIds = new Vector<>();
    /**
     * Shared counter for all instances; each dialog takes the current value the first time it is
     * shown, so the first dialog shown gets 0 and the next gets 1.
     */
    private static int sequence = 0;
    /**
     * Pixel sizes are read from dimension resources in the constructor and truncated to int;
     * dialogHeight is the sum of the maximum content height, the title bar height and the bottom
     * bar height.
     */
    protected int dialogWidth;
    protected int dialogHeight;
    protected int topBarHeight;
    /**
     * -1 means no id has been assigned yet; show assigns one once and reuses it on later shows.
     */
    private int dialogId = -1;
    /**
     * Only onKeyDown reads this flag; the setCancelable override stores it here and does not call
     * the superclass.
     */
    private boolean cancelable = true;

    public AppDialog(Context context, int layoutID, Activity activity)
    {
        super(context, R.style.QQMusicDialogStyle);
        this.topBarHeight = (int)context.getResources().getDimension(R.dimen.topbar_height);
        this.dialogWidth = (int)context.getResources().getDimension(R.dimen.pop_dialog_width);
        this.dialogHeight = (int)(context.getResources().getDimension(R.dimen.alert_content_height_max) +
                context.getResources().getDimension(R.dimen.pop_titlebar_height) +
                context.getResources().getDimension(R.dimen.pop_bottombar_height));

        // Android requires window features to be requested before content is set, so this must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutID);

        // The owner activity is set only when one is given; a null activity leaves the dialog
        // without an owner.
        if (activity != null) {
            setOwnerActivity(activity);
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // The window wraps its content and is centred; the gravity is written straight into the
        // window's attributes object.
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.getAttributes().gravity = Gravity.CENTER;        
    }
    
    @Override
    public final void setCancelable(boolean flag) {
    	cancelable = flag;
    }
    
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Only the first back-key event is handled (repeat count 0); events from a held key, and
    	// every other key, go to the superclass.
    	if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
    		if(cancelable) {
    			cancel();
    		}
    		// Back is consumed even when cancelable is false, so a non-cancelable dialog ignores
    		// the back key instead of passing it on.
    		return true;
    	} else {
    		return super.onKeyDown(keyCode, event);
    	}    	
    }

    @Override
    public final void show() {
    	// If super.show throws, the exception is logged and id registration is skipped, because
    	// both steps sit in the same try block.
    	try {
    		super.show();
    		if(dialogId == -1)
    		{
    			dialogId = sequence++;
    		}
    		// The contains check keeps an id from being listed twice when show is called again on
    		// a dialog that is already showing.
    		if(!showingIds.contains(dialogId))
    		{
    			showingIds.addElement(dialogId);
    		}
    	} catch(Exception e) {
    		Logger.e("QQMusicDialog", e);
    	}
    }

    @Override
    public final void dismiss() {
    	try {
    	    super.dismiss();
    	} catch(Exception e) {
    		Logger.e("QQMusicDialog", e);
    	}
    	// The id is removed even if super.dismiss threw. The int is boxed to Integer, so
    	// removeElement removes by value, not by index. A dialog that was never shown has id -1,
    	// which is not in the list, so nothing is removed.
    	if(showingIds.contains(dialogId))
        {
        	showingIds.removeElement(dialogId);
        }
    }
    
    /**
     * Each build reassigns the view fields and the saved dialog, so onClick matches clicks against
     * the views of the most recent build only.
     */
    public static final class Builder implements View.OnClickListener {
        public Context mContext = null;
        private Activity mActivity = null;
        
        private ViewGroup bodyContainer;
        private ViewGroup buttonContainer;

        private Button cancelButton = null;
        private Button okButton = null;
        private Button middleButton = null;
        
    	private ImageButton closeButton = null;       

        private View verticalDivider = null;
        
        private String cancelText = null;
        private String okText = null;
        public String middleText = null;
        
        private View.OnClickListener cancelListener = null;
        private View.OnClickListener okListener = null;
        public View.OnClickListener middleListener = null;
    	private View.OnClickListener closeListener = null;
        		
    	private View titleBar;

        String mTitle = null;
        /**
         * A value of 0 or less means no title icon; build sets the icon only when this is above
         * zero.
         */
        private int titleIconRes = -1;
        private int bodyLayoutRes;
        private View bodyView;
        /**
         * A negative index adds the custom body view at the end of the body container; otherwise
         * it is inserted at this position after the default child has been removed.
         */
        private int bodyIndex = -1;
        public boolean showTitle = true;
        private boolean dismissOnClick = true;
        private boolean titleCentered = false;
        public boolean messageCentered = false;
        private boolean titleTwoLines = false;
        
        /**
         * A value of -1 means the colour or size set by the layout is kept; build applies these
         * only when they differ from -1.
         */
        public int cancelTextColor = -1;
        public int okTextColor = -1;

        public int messageTextColor = -1;
        public int messageTextSize = -1;
        private int checkTextColor = -1;
        private int maxLines = -1;

        SpannableString message;
        
        private AppDialog dialog;
        private View checkLayout1;
        private View checkLayout2;
        private View greenHat;
        private Drawable greenHatBackground;
        private int greenHatVisibility = View.VISIBLE;
        
        public Builder(Activity activity) {
            mContext = activity;
            mActivity = activity;
            // The title defaults to a string resource, so a dialog built without a title still
            // shows this text while showTitle is true.
            mTitle = mContext.getString(R.string.dialog_title_info);
        }

        /**
         * A null or empty text stores null, and build then sets null on the message view, which
         * leaves it blank.
         */
        public final Builder setMessage(String text) {
            if(!TextUtils.isEmpty(text)) {
                message = new SpannableString(text);
            } else {
            	message = null;
            }            
            return this;
        }
        
        /**
         * A negative resId clears the text, which makes build hide the cancel button; the listener
         * is stored either way.
         */
        public final Builder setCancelButton(int resId, View.OnClickListener onclicklistener) {
            if(resId >= 0) {
            	cancelText = mContext.getString(resId);
            } else {
                cancelText = null;
            }
            cancelListener = onclicklistener;
            return this;
        }

        public final Builder setOkButton(int resId, View.OnClickListener onclicklistener) {
            if(resId >= 0) {
            	okText = mContext.getString(resId);
            } else {
                okText = null;
            }
            okListener = onclicklistener;
            return this;
        }

        /**
         * A null or empty string makes build hide this button.
         */
        public final Builder setCancelButton(String s, View.OnClickListener onclicklistener) {
        	cancelText = s;
            cancelListener = onclicklistener;
            return this;
        }

        public final Builder setOkButton(String s, View.OnClickListener onclicklistener) {
        	okText = s;
            okListener = onclicklistener;
            return this;
        }

        /**
         * The three-button layout is chosen only when middleText is non-empty; for example,
         * middleText "Later" selects alertdialog_3 and null selects alertdialog.
         */
        public final AppDialog create() {
            return build(TextUtils.isEmpty(middleText) ?
                    R.layout.alertdialog :
                    R.layout.alertdialog_3);
        }

        /**
         * Every call creates a new dialog. The title bar, the cancel and ok buttons and the close
         * button are used without null checks, so the layout must contain those ids.
         */
        public final AppDialog build(int nLayoutID) {
        	AppDialog dialog = new AppDialog(mContext, nLayoutID, mActivity);
            
            bodyContainer = (ViewGroup)dialog.findViewById(R.id.bodyVG);
            buttonContainer = (ViewGroup)dialog.findViewById(R.id.buttonVG);
            titleBar = dialog.findViewById(R.id.pop_title);
            
            greenHat = dialog.findViewById(R.id.dialog_green_hat);
           if(greenHat != null) {
        	   greenHat.setVisibility(greenHatVisibility);
           }
           
           if(greenHat != null && greenHatBackground != null) {
        	   greenHat.setBackgroundDrawable(greenHatBackground);
           }
           
            View outerLayout = dialog.findViewById(R.id.outer_layout);

            // The outer background also follows the title setting: a plain dialog colour with a
            // title bar, rounded corners without one.
            if(showTitle) {
                titleBar.setVisibility(View.VISIBLE);
                TextView title = (TextView)dialog.findViewById(R.id.titleText);
                if(title != null) {
                    title.setText(mTitle);
                    if(titleCentered) {
                        title.setGravity(Gravity.CENTER);
                    }
  
                    if(titleTwoLines) {
						// The title bar grows to 65 dp so a two-line title fits.
						titleBar.getLayoutParams().height = DisplayUtil.INSTANCE.dp2px(65);
						titleBar.requestLayout();
						title.setSingleLine(false);
                        title.setMaxLines(2);
                    }
                }

                if(titleIconRes > 0) {
                    ImageView icon = (ImageView)dialog.findViewById(R.id.titleIcon);
                    if(icon != null) {
                        icon.setImageResource(titleIconRes);
                    }
                }
                if(outerLayout != null) {
                	outerLayout.setBackgroundResource(R.color.common_dialog_background_color);
                }
            } else {
                titleBar.setVisibility(View.GONE);                
                if(outerLayout != null) {
                	outerLayout.setBackgroundResource(R.drawable.rounded_corners_dialog);
                }
            }
            
            TextView tvMessage = (TextView)dialog.findViewById(R.id.message);
            
            if(tvMessage != null) {
            	// LinkMovementMethod extends ScrollingMovementMethod, so the final method keeps
            	// the message scrollable and also makes any link spans clickable.
            	tvMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
                tvMessage.setText(message);
                tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
                if(maxLines != -1) {
                	tvMessage.setMaxLines(maxLines);
                }
                if(messageCentered) {
                	// The cast requires the message view's parent to be a LinearLayout.
                	LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvMessage.getLayoutParams();
                	params.weight = -1;
                	tvMessage.setLayoutParams(params);
                	tvMessage.setGravity(Gravity.CENTER);
                }
            }

            // a custom body replaces the default message view
            if(bodyLayoutRes > 0 || bodyView != null) {
                // Child 0 of the body container is removed to make room for the custom body; a
                // bodyView takes precedence over bodyLayoutRes when both are set.
                bodyContainer.removeViewAt(0);
                if(bodyView != null) {
                    if(bodyIndex < 0) {
                        bodyContainer.addView(bodyView);
                    } else {
                        bodyContainer.addView(bodyView, bodyIndex);
                    }
                } else {
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    inflater.inflate(bodyLayoutRes, bodyContainer);
                }
            }

            // Tapping the whole row toggles the check box, and setChecked fires checkListener1, so
            // the caller is told about row taps as well as direct box taps.
            if(checkInfoRes1 > 0) {
            	checkLayout1 = dialog.findViewById(R.id.check_info_layout1);
            	checkLayout1.setVisibility(View.VISIBLE);
            	checkLayout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	// checkBox1 is read when the row is clicked, not when the listener is
                    	// created, so assigning it a few lines below is in time.
                    	checkBox1.setChecked(!checkBox1.isChecked());
                    }
                });
            	checkBox1 = (CheckBox)dialog.findViewById(R.id.checkBox1);
                checkBox1.setOnCheckedChangeListener(checkListener1);
                checkBoxInfo1 = (TextView)dialog.findViewById(R.id.checkBoxInfo1);
                checkBoxInfo1.setText(checkInfoRes1);
            }

            if(checkInfoRes2 > 0) {
            	checkLayout2 = dialog.findViewById(R.id.check_info_layout2);
            	checkLayout2.setVisibility(View.VISIBLE);
            	checkLayout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	checkBox2.setChecked(!checkBox2.isChecked());
                    }
                });
            	checkBox2 = (CheckBox)dialog.findViewById(R.id.checkBox2);
                checkBox2.setOnCheckedChangeListener(checkListener2);
                checkBoxInfo2 = (TextView)dialog.findViewById(R.id.checkBoxInfo2);
                checkBoxInfo2.setText(checkInfoRes2);
            }

            // info line without a check box
            if(checkInfoRes3 > 0) {
            	// This reuses row 1 with its box hidden. If checkInfoRes1 is also set, row 1's
            	// text is replaced by checkInfoRes3 and its box is hidden, but the row's toggle
            	// listener stays attached.
            	checkLayout1 = dialog.findViewById(R.id.check_info_layout1);
            	checkLayout1.setVisibility(View.VISIBLE);
            	checkBox1 = (CheckBox)dialog.findViewById(R.id.checkBox1);
                checkBox1.setVisibility(View.GONE);
                checkBoxInfo1 = (TextView)dialog.findViewById(R.id.checkBoxInfo1);
                checkBoxInfo1.setText(checkInfoRes3);
            }
            
            cancelButton = (Button)dialog.findViewById(R.id.cancelbut);
            // A button is shown only when its text is non-empty; the builder itself is set as its
            // listener.
            if((cancelText != null) && (cancelText.length() > 0)) {
                cancelButton.setOnClickListener(this);
                cancelButton.setText(cancelText);
            } else {
                cancelButton.setVisibility(View.GONE);
            }

            okButton = (Button)dialog.findViewById(R.id.okbut);
            if((okText != null) && (okText.length() > 0)) {
                okButton.setOnClickListener(this);
                okButton.setText(okText);                
            } else {
                okButton.setVisibility(View.GONE);
            }
            
            // The two-button layout may lack a middle button, so a missing view is skipped rather
            // than hidden.
            middleButton = (Button)dialog.findViewById(R.id.middlebut);
            if(middleButton != null) {
                if(!TextUtils.isEmpty(middleText)) {
                	if(middleButton != null) {
	                    middleButton.setOnClickListener(this);
	                    middleButton.setText(middleText);                
                	}
                } else {
                	middleButton.setVisibility(View.GONE);
                }
            }

            // a single visible button gets the rounded bottom background
            if(TextUtils.isEmpty(okText) && cancelText != null) {
            	cancelButton.setBackgroundResource(R.drawable.control_btn_bottom_rounded);
                cancelButton.setTextColor(mContext.getResources().getColor(R.color.common_dialog_button_text_color));
            } else if(okText != null && TextUtils.isEmpty(cancelText)) {
            	okButton.setBackgroundResource(R.drawable.control_btn_bottom_rounded);
            	okButton.setTextColor(mContext.getResources().getColor(R.color.common_dialog_button_text_color));
            } else if(!TextUtils.isEmpty(okText) && !TextUtils.isEmpty(cancelText)) {
            	if (TextUtils.isEmpty(middleText)) {
            	} else {
            	}
            }
            
            // These are applied after the defaults above, so explicit colours override the
            // single-button text colour.
            if(cancelTextColor != -1) {
            	cancelButton.setTextColor(cancelTextColor);
            }
            
            if(okTextColor != -1) {
            	okButton.setTextColor(okTextColor);
            }
            
            if(messageTextColor != -1) {
            	if(tvMessage != null) {
            	    // The stored value is passed through AppResources.getColorStateList rather
            	    // than used directly as a colour.
            	    tvMessage.setTextColor(AppResources.getColorStateList(messageTextColor));
            	}
            }

            if(messageTextSize != -1) {
            	if(tvMessage != null) {
            	    // TextView.setTextSize with one argument reads the value in scaled pixels
            	    // (sp).
            	    tvMessage.setTextSize(messageTextSize);
            	}
            }
            
            if(checkTextColor != -1) {
            	// checkBoxInfo1 is only assigned when checkInfoRes1 or checkInfoRes3 is above
            	// zero, so setting checkTextColor needs one of those rows.
            	checkBoxInfo1.setTextColor(AppResources.getColorStateList(checkTextColor));
            }

            verticalDivider = dialog.findViewById(R.id.ver_divider);
            // The divider and the button container are made visible only when both cancel and ok
            // have non-empty text.
            if(((cancelText != null) && (cancelText.length() > 0))
                    && ((okText != null) && (okText.length() > 0))) {
                if(verticalDivider != null) {
                	verticalDivider.setVisibility(View.VISIBLE);
                }
                buttonContainer.setVisibility(View.VISIBLE);
            } else {
                if(verticalDivider != null) {
                	verticalDivider.setVisibility(View.GONE);
                }
            }

        	closeButton = (ImageButton)dialog.findViewById(R.id.simple_dialog_close_btn);        	
            // The close button is shown only when closeListener is set, but it always gets the
            // builder as its listener.
            closeButton.setVisibility(closeListener != null ? View.VISIBLE : View.GONE);
            closeButton.setOnClickListener(this);            
            
            // without an activity the dialog needs an overlay window type
            if((mContext instanceof Application) 
                && dialog.getWindow() != null) {
            	// An Application context has no activity window token, so an overlay window type
            	// is used; Android O and later require TYPE_APPLICATION_OVERLAY, and both types
            	// need the overlay permission.
            	dialog.getWindow().setType((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ?
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY :
                        WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            // Saved so that onClick can dismiss the dialog this build returned.
            this.dialog = dialog;
            return dialog;
        }

        @Override
        public final void onClick(View v) {
        	// Each clicked view runs only its own listener, and only when that listener is set; a
        	// button without a listener still reaches the dismiss step below.
        	if((v == cancelButton) && (cancelListener != null)) {
                cancelListener.onClick(v);
        	} else if((v == okButton) && (okListener != null)) {
        		okListener.onClick(v);
        	} else if((v == middleButton) && (middleListener != null)) { 
        		middleListener.onClick(v);
        	} else if(v == closeButton) {
                if(closeListener != null) {
                    closeListener.onClick(v);
                }
        	}

            // The close button always dismisses the dialog; other buttons dismiss it only when
            // dismissOnClick is true. For example, an ok click with dismissOnClick false runs
            // okListener and leaves the dialog open.
            if(dismissOnClick || v == closeButton) {
            	if(dialog != null) {
            		dialog.dismiss();
            	}
            }
        }

        /**
         * A value of -1 means no row; build checks these for values above zero, and the value is
         * used as a string resource for the row text.
         */
        private int checkInfoRes1 = -1;
        private int checkInfoRes2 = -1;
        private int checkInfoRes3 = -1;
        
        private CompoundButton.OnCheckedChangeListener checkListener1 = null;
        private CompoundButton.OnCheckedChangeListener checkListener2 = null;

        private TextView checkBoxInfo1;
        private TextView checkBoxInfo2;
        /**
         * Assigned in build; the row click listeners read them when the row is clicked.
         */
        CheckBox checkBox1;
        CheckBox checkBox2;
    }
}
