package solviza.activity.person;

import org.junit.Test;

import solviza.AppTestBase;

public class PersonJobsTest extends AppTestBase {
	@Test
	public void placeholder() {
	}
}
