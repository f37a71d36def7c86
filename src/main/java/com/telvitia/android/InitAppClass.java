package com.telvitia.android;

import android.app.Application;

import com.telvitia.android.Helper.AppConData;

import org.solovyev.android.checkout.Billing;

/**
 * The app's Application. It keeps the running instance for code without a Context, and the one
 * Billing that the store screen's checkout uses.
 */
public class InitAppClass extends Application {

    private static InitAppClass instance;

    private Billing billing;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static InitAppClass getInstance() {
        return instance;
    }

    public static InitAppClass getInstanceCls() {
        return instance;
    }

    public Billing getBilling() {
        if (billing == null) {
            billing = new Billing(this, new Billing.DefaultConfiguration() {
                @Override
                public String getPublicKey() {
                    return AppConData.app_str_g_id;
                }
            });
        }
        return billing;
    }
}
