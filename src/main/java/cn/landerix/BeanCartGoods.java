/*
 * Cart line that extends BeanGoods with a count, a selected flag, ids, a string price, credit and
 * the is_comment and is_barter flags. setBeanGoods fills the inherited goods fields from another
 * BeanGoods, and getTypeArr splits the inherited type string into category ids.
 */
package cn.landerix;

/**
 * 购物车商品，也是订单里的商品行
 */
public class BeanCartGoods extends BeanGoods {
    private int goodsCount;
    private boolean select;
    private String cid;
    /**
     * This goodsid is separate from the inherited id and gid, and setBeanGoods never touches it.
     */
    private String goodsid;
    private int num;
    /**
     * A string here, while BeanGoods keeps sale_price and vipprice as doubles.
     */
    private String price;
    private double credit;
    private String courier;
    private String danwei;
    private int is_comment;
    private int is_barter;

    public int getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(int goodsCount) {
        this.goodsCount = goodsCount;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public double getCredit() {
        return credit;
    }

    public void setCredit(double credit) {
        this.credit = credit;
    }

    public String getCourier() {
        return courier;
    }

    public void setCourier(String courier) {
        this.courier = courier;
    }

    public String getDanwei() {
        return danwei;
    }

    public void setDanwei(String danwei) {
        this.danwei = danwei;
    }

    public int getIs_comment() {
        return is_comment;
    }

    public void setIs_comment(int is_comment) {
        this.is_comment = is_comment;
    }

    public int getIs_barter() {
        return is_barter;
    }

    public void setIs_barter(int is_barter) {
        this.is_barter = is_barter;
    }

    /** 取商品的各字段 */
    public void setBeanGoods(BeanGoods goods) {
        setId(goods.getId());
        setGid(goods.getGid());
        setGoodsname(goods.getGoodsname());
        setCover(goods.getCover());
        setArea(goods.getArea());
        setType(goods.getType());
        setSale_price(goods.getSale_price());
        setVipprice(goods.getVipprice());
        setInventory(goods.getInventory());
        setIntegral(goods.getIntegral());
        setIs_integral(goods.getIs_integral());
        setPromotion(goods.getPromotion());
        setSales(goods.getSales());
        setSpecificationsname(goods.getSpecificationsname());
        setSpecifications(goods.getSpecifications());
    }

    /** 商品所属的分类id（type 以逗号分隔） */
    public String[] getTypeArr() {
        // A null type gives an empty array. Otherwise split keeps inner empty entries and drops
        // trailing ones: "3,,5," gives ["3", "", "5"], and an empty string gives [""].
        return getType() == null ? new String[0] : getType().split(",");
    }
}
