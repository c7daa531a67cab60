/*
 * Plain serializable record for one movie, holding rating, title and type.
 */
package com.talvenia.drawing.loadmore.methoud1;

import java.io.Serializable;

public class MovieModel  implements Serializable {
    String rating;
    String title;
    String type;

    public MovieModel(String type) {
        this.type = type;
    }
}
