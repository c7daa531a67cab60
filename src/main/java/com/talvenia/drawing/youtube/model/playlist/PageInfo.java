/*
 * Plain holder for a playlist response's paging counts. The boxed Longs stay null when no value
 * was set.
 */
package com.talvenia.drawing.youtube.model.playlist;

public class PageInfo {

private Long resultsPerPage;
private Long totalResults;

public Long getResultsPerPage() {
return resultsPerPage;
}

public Long getTotalResults() {
return totalResults;
}

public void setResultsPerPage(Long resultsPerPage) {
this.resultsPerPage = resultsPerPage;
}

public void setTotalResults(Long totalResults) {
this.totalResults = totalResults;
}

}
