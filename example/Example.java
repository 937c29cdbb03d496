import com._1c.dmf.v8.logging.TechLog;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Example {
	public static void main(String[] args) {
		TechLog.readConfiguration(new File(args[0]), "example");
		Logger app = Logger.getLogger("App");
		Logger pool = Logger.getLogger("Pool");
		app.info("Order 1 taken"); // written
		app.info("Started"); // no event holds
		app.fine("Order 1 checked"); // below INFO
		pool.log(Level.FINE, "Order {0} sent", 1); // written: Pool is at DEBUG
		pool.log(Level.SEVERE, "Lost", new Exception("timeout")); // written
	}
}
