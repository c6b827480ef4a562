/*
 * Tracks which required SDK entry points the host app has invoked and reports the ones still
 * missing. The singleton's constructor builds the required list. Callers report each invocation
 * through recordCall, and logUncalledMethods compares the two lists and writes one error log
 * naming every required entry not yet recorded. Both lists live only in memory, so the record
 * starts empty on every process start.
 */
package com.zeus.sdk.support;

import com.zeus.sdk.tools.InnerTools;
import com.zeus.sdk.tools.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 生命周期接口检测
 */
public class LifecycleChecker {

    private static final String TAG = LifecycleChecker.class.getName();

    /**
     * Created lazily by getInstance on first use; every caller shares this one instance and
     * therefore the same call record.
     */
    private static LifecycleChecker instance = null;

    /**
     * Names passed to recordCall, kept free of duplicates; lookups use String.equals, so matching
     * is exact and case-sensitive.
     */
    private List<String> calledMethods = null;
    /**
     * Filled once in the constructor; its insertion order is the order in which missing names
     * appear in the report.
     */
    private List<String> requiredMethods = null;

    private boolean running = false;

    private Runnable monitorTask = new Runnable() {
        @Override
        public void run() {
            while(running) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("**************************************************************\n");
                stringBuilder.append("* ZeusSdk 在运行过程中会定时打印此log，此log为定时检查SDK必须接口\n");
                stringBuilder.append("* 是否调用了,若列出的接口都调用了,请忽略此log\n");
                stringBuilder.append("* 具体接口调用说明请查看接口文档:http://docs.example/sdk/guide_android.html\n");
                for (String requiredMethod : requiredMethods) {
                    if (!calledMethods.contains(requiredMethod)) {
                        if ("onCreate".equals(requiredMethod) ||
                                "onStart".equals(requiredMethod) ||
                                "onResume".equals(requiredMethod)) {
                            LogUtils.e(TAG, "**************************************************************\n" +
                                    "*生命周期接口:" + requiredMethod + "未调用\n" +
                                    "**************************************************************\n");
                        } else {
                            stringBuilder.append("* 请检查接口:" + requiredMethod + " 是否调用,若调用了请忽略此log\n");
                        }
                    }
                }
                stringBuilder.append("**************************************************************\n");
                LogUtils.e(TAG, stringBuilder.toString());
                try {
                    Thread.sleep(30*1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private LifecycleChecker() {
        calledMethods = new ArrayList<>();
        requiredMethods = new ArrayList<>();
        // checkPay is required only when InnerTools reports an offline game; it is added first, so
        // it heads the missing list whenever it is absent.
        if (InnerTools.isOfflineGame()) {
            requiredMethods.add("checkPay");
        }
        requiredMethods.add("onCreate");
        requiredMethods.add("onStart");
        requiredMethods.add("onResume");
        requiredMethods.add("onPause");
        requiredMethods.add("onStop");
        requiredMethods.add("onDestroy");
    }

    public static LifecycleChecker getInstance() {
        if (instance == null) {
            synchronized (LifecycleChecker.class) {
                if (instance == null) {
                    instance = new LifecycleChecker();
                }
            }
        }
        return instance;
    }

    /**
     * Adds each name at most once, so recording onResume twice leaves a single entry. Names
     * outside requiredMethods are stored as well but never affect the report.
     */
    public void recordCall(String method) {
        if(!calledMethods.contains(method)) {
            calledMethods.add(method);
        }
    }

    /**
     * Walks requiredMethods in order and appends a line for each name absent from calledMethods.
     * Example: in an online game where only onCreate, onStart and onResume were recorded, the log
     * lists onPause, onStop and onDestroy.
     */
    public void logUncalledMethods() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("****************************** 注意!以下生命周期接口未调用! ********************************\n");
        stringBuilder.append("* 具体接口调用说明请查看接口文档:http://docs.example/sdk/guide_android.html\n");
        // Set only when some required name is missing; if every name was recorded, the banner is
        // built but nothing is logged.
        boolean printlog = false;
        for(String method : requiredMethods) {
            if (!calledMethods.contains(method)) {
                printlog = true;
                stringBuilder.append("* 未调用接口:" + method + " \n");
            }
        }
        stringBuilder.append("******************************************************************************************\n");
        if(printlog) {
            LogUtils.e(TAG, stringBuilder.toString());
        }
    }

}
