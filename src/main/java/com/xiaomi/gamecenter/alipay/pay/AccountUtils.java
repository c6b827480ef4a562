/*
 * Returns the name of the first account of one fixed account type on the device, after logging
 * every such account name at debug level; it returns an empty string when there are none or the
 * lookup throws.
 */
package com.xiaomi.gamecenter.alipay.pay;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public class AccountUtils {
	public static String getAccountName(Context context){
		String account = "";
		try {
			AccountManager accountManager =  AccountManager.get(context);
			Account[] accounts = accountManager.getAccountsByType("com.xiaomi");
			
			if ( accounts != null && accounts.length > 0 ) {
				for ( Account acc : accounts ) {
					com.xiaomi.gamecenter.alipay.log.Logger.debug("account=" + acc.name);
				}
				account = accounts[0].name;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return account;
	}
}
