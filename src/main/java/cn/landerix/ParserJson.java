/*
 * Serves only as a holder for nested response types. BeanAd is a static nested class, so it is
 * created without any ParserJson instance, and it stores its pic, name and link strings unchecked.
 */
package cn.landerix;

/**
 * 首页图片等的解析类型
 */
public class ParserJson {

    /** 广告/图片；link 为点击目标 */
    public static class BeanAd {
        private String pic;
        private String name;
        private String link;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
