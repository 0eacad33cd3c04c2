/*
 * Immutable holder for one int type, fixed by the constructor with no setter.
 */
package cn.welrolor;

public class ItemType
{
    private int type;//需要设置的类型

    public ItemType(int type)
    {
        this.type = type;
    }

    public int getType()
    {
        return type;
    }
}
