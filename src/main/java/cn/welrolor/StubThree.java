/*
 * Empty public class whose only member is a public no-argument constructor.
 */
package cn.welrolor;

public class StubThree
{
    public StubThree()
    {
    }
}
