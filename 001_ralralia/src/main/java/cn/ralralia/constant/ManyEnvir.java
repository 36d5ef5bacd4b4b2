/*
 * Static environment name strings, with test and prod also grouped in one array.
 */
package cn.ralralia.constant;

public class ManyEnvir {
	private ManyEnvir() {
	}
	public static String DEV = "dev";
	public static String TEST = "test";
	public static String PROD = "prod";
	public static String[] TEST_AND_PROD= {ManyEnvir.TEST,ManyEnvir.PROD};
}
