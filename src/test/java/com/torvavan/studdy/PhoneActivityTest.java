/*
 * Checks that the contacts screen lists three faculties and shows the selected one's phone and
 * place as two lines, updating when another is chosen.
 */
package com.torvavan.studdy;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PhoneActivityTest extends AppTest {
    @Test
    public void listsTheFacultiesAndShowsTheChosenOnesContacts() {
        choose("zntu");
        PhoneActivity screen = open(PhoneActivity.class);
        waitFor(() -> screen.facultiesSpinner.getCount() == 3);
        assertEquals("Деканат інформатики", screen.facultiesSpinner.getItemAtPosition(1));
        assertEquals("Телефон: +380 61 000 00 01\nКорпус 1, кімната 101", screen.infoView.getText().toString());

        // The new selection is delivered through the looper, hence the wait.
        screen.facultiesSpinner.setSelection(2);
        waitFor(() -> screen.infoView.getText().toString().equals("Телефон: +380 61 000 00 03\nКорпус 3, перший поверх"));
    }
}
