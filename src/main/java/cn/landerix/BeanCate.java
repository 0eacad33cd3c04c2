/*
 * Holds one record in thirteen private fields, each with a plain getter and setter and no
 * validation, so any value can be stored and read back unchanged.
 */
package cn.landerix;

public class BeanCate {
  /**
   * Typed Object rather than String, so any value, including a number or a collection, can be
   * stored; callers must cast on read.
   */
  private Object keywords;
  private Object descript;
  private String bgcolor;
  private String pic;
  /**
   * The int fields start at 0 until set, while the String and Object fields start as null.
   */
  private int custom;
  private int recommend;
  private int id;
  private int uid;
  private String name;
  private int parent_id;
  private int sort;
  private int visibility;
  private int model_id;

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public int getUid() {
    return uid;
  }

  public void setUid(int uid) {
    this.uid = uid;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  /**
   * Accessor names keep the field's snake_case spelling, so parent_id is exposed as getParent_id
   * and setParent_id.
   */
  public int getParent_id() {
    return parent_id;
  }

  public void setParent_id(int parent_id) {
    this.parent_id = parent_id;
  }

  public int getSort() {
    return sort;
  }

  public void setSort(int sort) {
    this.sort = sort;
  }

  public int getVisibility() {
    return visibility;
  }

  public void setVisibility(int visibility) {
    this.visibility = visibility;
  }

  public int getModel_id() {
    return model_id;
  }

  public void setModel_id(int model_id) {
    this.model_id = model_id;
  }

  public Object getKeywords() {
    return keywords;
  }

  public void setKeywords(Object keywords) {
    this.keywords = keywords;
  }

  public Object getDescript() {
    return descript;
  }

  public void setDescript(Object descript) {
    this.descript = descript;
  }

  public String getBgcolor() {
    return bgcolor;
  }

  public void setBgcolor(String bgcolor) {
    this.bgcolor = bgcolor;
  }

  public String getPic() {
    return pic;
  }

  public void setPic(String pic) {
    this.pic = pic;
  }

  public int getCustom() {
    return custom;
  }

  public void setCustom(int custom) {
    this.custom = custom;
  }

  public int getRecommend() {
    return recommend;
  }

  public void setRecommend(int recommend) {
    this.recommend = recommend;
  }
}
