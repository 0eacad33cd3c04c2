package cn.landerix;

/**
 * 帖子详情
 */
public class BeanTopicDetail extends BeanTopic {
}
