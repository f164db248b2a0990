/*
 * ParameterRule registered under "register" that adds an "mdn" parameter to the request only when
 * the configured distribution carrier is uscellular, ignoring case, and the phone value is
 * non-empty.
 */
package app.carrier;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.codes.app.App;

import app.network.request.ApiRequest;
import app.network.request.ParameterRule;

public class UsCellularRegister extends ParameterRule {

    public UsCellularRegister() {
        super("register");
        TelephonyManager tMgr = (TelephonyManager) App.instance.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @Override
    public void filter(ApiRequest request) {
        String phone = "";

        // The literal is the receiver of equalsIgnoreCase, so a null carrier gives false instead
        // of throwing.
        boolean isUsCellular = "uscellular".equalsIgnoreCase(App.instance.config.getSettings().getAppInfo().getDistribution().getCarrier());
        if(isUsCellular && !TextUtils.isEmpty(phone)) {
            request.addParam("mdn", phone);
        }
    }
}
