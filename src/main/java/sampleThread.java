/**
 * Starts five test threads, labelled "1" to "5", each repeatedly sending payment requests
 * concurrently.
 */
public class sampleThread{
	public static void main(String[] args){
		
		test test1 = new test("1");
		test test2 = new test("2");
		test test3 = new test("3");
		test test4 = new test("4");
		test test5 = new test("5");

		// main returns at once, while the non-daemon threads keep the program running.
		test1.start();
		test2.start();
		test3.start();
		test4.start();
		test5.start();
	}
}
