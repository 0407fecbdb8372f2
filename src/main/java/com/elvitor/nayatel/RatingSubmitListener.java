/*
 * Reads the star rating and comment from the rating screen and hands both to submitRating.
 */
package com.elvitor.nayatel;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

class RatingSubmitListener implements View.OnClickListener {
    final rating rating;
    RatingSubmitListener(rating rating){
        this.rating = rating;
    }

    public void onClick(View v) {
        RatingBar ratingBar=(RatingBar) rating.findViewById(R.id.ratingBar);
        EditText comment=(EditText) rating.findViewById(R.id.rattingComments);
        // Sets the bar to a step of one whole star before its value is read, so the bar moves in
        // full stars from then on.
        ratingBar.setStepSize(1);
        float star=ratingBar.getRating();
        String commentStr=comment.getText().toString();



        rating.submitRating(star, commentStr);


    }
}
