/*
 * Composite login form with a phone-number field tied to a country picker and a history dropdown,
 * a password field, a clear-password control and a login button. initViews inflates the layout and
 * wires the listeners. The password watcher and NormalLoginClearTextHandler apply one shared rule:
 * the login button is enabled only when both account and password are non-empty. Taps on the login
 * button go to the LoginEnterListener set through setCallback. The host fills the form through
 * setAccountName, setPassWord, setHistoryList and setAccountAndPassword.
 */
package com.lenovo.vcs.weaverth.profile.login.activity.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.lenovo.vcs.weaverhelper.R;
import com.lenovo.vcs.weaverth.profile.tools.LoginCountryEditView;
import com.lenovo.vcs.weaverth.profile.tools.dropdown.ItemSelectListener;

import java.util.List;

public class NormalLoginButton extends RelativeLayout implements View.OnClickListener {

    private View rootView;

    private LayoutInflater inflater;

    /**
     * Package-private, like loginButton, so NormalLoginClearTextHandler can clear the password and
     * toggle the button.
     */
    EditText passwordEdit;
    
    LoginCountryEditView countryEdit;

    private NormalLoginClearTextHandler clearListener;

    Button loginButton;
    
    LoginEnterListener callback;
    
    /**
     * Clear-password control, shown when the password has text and hidden when the field loses
     * focus or is emptied.
     */
    RelativeLayout removePwLayout;

    public NormalLoginButton(Context context) {
        this(context, null);
    }

    public NormalLoginButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NormalLoginButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        inflater = LayoutInflater.from(getContext());
        rootView = inflater.inflate(R.layout.login_button_normal, this, true);
        countryEdit = (LoginCountryEditView) this.findViewById(R.id.account_number);
        countryEdit.setNumberViewHine(R.string.login_number_hine);
        countryEdit.setClearTxtListener(clearListener);
        // When the delete key is released on an already empty number, the selected country is
        // reset too; returning false lets the key reach the field as usual.
        countryEdit.getNumberView().setOnKeyListener(new OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(event.getAction() == KeyEvent.ACTION_UP) {
                    if(keyCode == KeyEvent.KEYCODE_DEL) {
                        if(countryEdit.getNumberView().getText().toString().length() == 0) {
                            countryEdit.setCountry("", "");
                        }
                    }
                }
                return false;
            }
        });
        // The dropdown control stays hidden until setHistoryList supplies entries.
        countryEdit.setIVBTVisibility(false);
        
        countryEdit.setOnItemClickListener(
                new ItemSelectListener() {
                    @Override public void onItemSelected(int position) {
                        // position indexes the list given to setHistoryList, and the chosen entry
                        // fills the number field.
                        String data = countryEdit.getShowListData().get(position);
                        countryEdit.setPhoneNumber(data);
                    }
                }
        );
        
        this.countryEdit.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {   
                // On touch-down the field takes focus, moves the cursor to the end and asks for
                // the soft keyboard; returning false keeps the normal touch handling.
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    countryEdit.requestFocus();
                    int length = countryEdit.getNumberView().getText().toString().length();
                    countryEdit.getNumberView().setSelection(length);
                    InputMethodManager imm = (InputMethodManager) countryEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(countryEdit, 0);
                }
                return false;
            }
        });
        
        // Clearing the number through the country view calls this handler, which empties the
        // password and recomputes whether login is enabled.
        clearListener = new NormalLoginClearTextHandler(this);
        countryEdit.setClearTxtListener(clearListener);
        
        passwordEdit = (EditText) this.findViewById(R.id.account_password);
        //avoid string length exceeding maximum
        InputFilter[] filters = new InputFilter[1];
        // Longer input, whether typed or pasted, is cut at 20 characters.
        filters[0] = new InputFilter.LengthFilter(20);
        passwordEdit.setFilters(filters);
        this.passwordEdit.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    passwordEdit.requestFocus();
                    int length = passwordEdit.getText().toString().length();
                    passwordEdit.setSelection(length);
                    InputMethodManager imm = (InputMethodManager) passwordEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(passwordEdit, 0);
                }
                return false;
            }
        });
        
        this.passwordEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
               // Regaining focus shows the clear control only if text is present; losing focus
               // always hides it.
               if(hasFocus) {
                   int pwdLength = passwordEdit.getText().toString().length();
                   if(pwdLength > 0) {
                       removePwLayout.setVisibility(View.VISIBLE);
                   }
               } else {
                   removePwLayout.setVisibility(View.GONE);
               }
            }
        });
        
        passwordEdit.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                
                    // Spaces are stripped, so typing "ab c" becomes "abc" with the cursor at 3.
                    // setText fires this watcher again, and the second pass finds no space, so it
                    // stops after one extra call.
                    if(s.toString().indexOf(" ") != -1) {
                        passwordEdit.setText(s.toString().replace(" ", ""));
                        passwordEdit.setSelection(NormalLoginButton.this.getPassWord().length());
                    }
                // Same rule as NormalLoginClearTextHandler: both fields must be non-empty to
                // enable the button.
                if(getAccountName() != null && getAccountName().length() != 0 &&
                        getPassWord() != null && getPassWord().length() != 0) {
                    loginButton.setEnabled(true);
                    loginButton.invalidate();
                } else {
                    loginButton.setEnabled(false);
                    loginButton.invalidate();
                }
                
                if(passwordEdit.getText().toString().length() > 0){
                    if(removePwLayout.getVisibility() != View.VISIBLE) {
                        removePwLayout.setVisibility(View.VISIBLE);
                    }
                }else if(passwordEdit.getText().toString().length()==0){
                    removePwLayout.setVisibility(View.GONE);
                }
            
            }
        });
        
        loginButton = (Button) this.findViewById(R.id.login_btn);
        loginButton.setOnClickListener(new OnClickListener() {
            // Clicks are dropped while no callback is set.
            @Override public void onClick(View v) {
                if(callback != null) {
                    callback.onEnterClick();
                }
            }
        });
        
        removePwLayout = (RelativeLayout) this.findViewById(R.id.rl_remove_pw);
        removePwLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //remove pw
                passwordEdit.setText("");
                removePwLayout.setVisibility(View.GONE);
            }
        });
    }

    public void setAccountName(String accountName) {
        countryEdit.setPhoneNumber(accountName);
    }
    
    public String getAccountCountryCode() {
        return countryEdit.getCountryCode();
    }
    
    public String getAccountName() {
        return countryEdit.getNumberView().getText().toString();
    }
    
    public String getPassWord() {
        return passwordEdit.getText().toString();
    }

    public void setPassWord(String passWord) {
        passwordEdit.setText(passWord);
    }

    /**
     * The next text change or clear-handler call recomputes the state and can override this value.
     */
    public void setLoginEnable(boolean enable) {
        loginButton.setEnabled(enable);
    }

    public void setCallback(LoginEnterListener callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Also shows the dropdown control that initViews hid.
     */
    public void setHistoryList(List<String> historyList) {
        countryEdit.setShowListData(historyList);
        countryEdit.setIVBTVisibility(true);
    }
    
    public void setAccountAndPassword(String country, String phoneNo) {
        // Both arguments go to setCountry; the password field is left as it is.
        countryEdit.setCountry(country, phoneNo);        
    }
}
