/*
 * Mutable holder for two String values, tj_id and url, each null until its setter is called.
 */
package cn.landerix;

public class BeanCode {
  private String tj_id;
  private String url;

  public String getTj_id() {
    return tj_id;
  }

  public void setTj_id(String tj_id) {
    this.tj_id = tj_id;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }
}
