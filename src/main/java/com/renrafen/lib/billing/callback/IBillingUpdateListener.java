package com.renrafen.lib.billing.callback;

/**
 * 内购数据更新的监听，由BillingManager注册和注销
 */
public interface IBillingUpdateListener {
}
