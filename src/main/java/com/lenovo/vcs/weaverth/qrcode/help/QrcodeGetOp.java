/*
 * Decides whether to show the QR help dialog for one help type. exec reads the stored flag for
 * that type, and op shows a QrcodeHelpDialog set to that type only when the flag is false. op
 * relies on the result field that exec fills.
 */
package com.lenovo.vcs.weaverth.qrcode.help;

import com.lenovo.vcs.weaverth.qrcode.CaptureActivity;
import com.lenovo.vctl.weaverth.phone.cmd.AbstractOp;
import com.lenovo.vctl.weaverth.phone.cmd.IOperation;

public class QrcodeGetOp extends AbstractOp<CaptureActivity> {
    private static final String TAG = "QrcodeGetOp";
    
    private CaptureActivity mActivity;
    private boolean result = false;
    private int type;

    public QrcodeGetOp(CaptureActivity sActivity, int srctype) {
        super(sActivity);
        mActivity = sActivity;
        type = srctype;
    }

    @Override
    protected void exec() {
        result = QrHelpUtil.isHelpShown(mActivity, type);
    }

    @Override
    protected void op() {
        if(!result){
            QrcodeHelpDialog dialog = new QrcodeHelpDialog(activity);
            dialog.setHelpType(type);
            dialog.show();
        }

    }

    @Override
    public IOperation.OperationClass getOpClass() {
        return IOperation.OperationClass.USER;
    }

    @Override
    public boolean networkHint() {
        return false;
    }
    

}
