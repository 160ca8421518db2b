/*
 * Holds the ICBC version and host addresses, with two servlet URLs built on the b2c host.
 */
package payment.icbc;

public class IcbcUrls {

  public static String version = "1.0";
  public static String b2cHost = "https://b2c.icbc.com.cn";
  public static String wapHost = "https://mywap2.icbc.com.cn";

  /**
   * Built from b2cHost when an instance is created, so a later change to b2cHost affects only
   * instances created afterwards.
   */
  public String wapServletUrl = b2cHost + "/servlet/ICBCWAPEBizServlet";
  public String epccServletUrl = b2cHost + "/servlet/ICBCEPCCEBizServlet";
}
