package cn.welrolor;

/**
 * EventBus 事件.
 */
public class RefreshEvent {
}
