package cn.event;

/**
 * EventBus 事件.
 */
public class RechargeSuccessEvent {
}
