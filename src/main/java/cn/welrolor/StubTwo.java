/*
 * Empty public class with nothing but a public no-argument constructor.
 */
package cn.welrolor;

public class StubTwo
{
    public StubTwo()
    {
    }
}
