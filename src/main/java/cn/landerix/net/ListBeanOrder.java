package cn.landerix.net;

import com.net.beanbase.ListBean;

/**
 * 与 ListBean 相同的列表响应
 */
public class ListBeanOrder<T> extends ListBean<T> {
}
