/*
 * Fits least-squares lines. MultipleRegression reads samples stored row by row, takes the last
 * column as the response and the others as predictors, builds the normal equations and solves them
 * with gaussianSolve. OneRegression fits one line through interleaved x,y pairs in closed form.
 * Both can fill a stats array with the regression and residual sums of squares and their mean
 * squares. gaussianSolve works on row copies of its flat input, so the caller's array is left
 * unchanged.
 */
package util.misc;

public class LinearRegression {

    public LinearRegression() {}

    /**
     * a holds nSample rows of nColumn values, with row r starting at a[r*nColumn]. b receives
     * nColumn coefficients: b[0] is the intercept and b[k] is the weight of column k-1. If c is
     * not null it needs at least 4 slots. Returns -1 for a null a or b, or for fewer than 2
     * samples or columns; otherwise it returns gaussianSolve's 0 or -1.
     */
    public static final int MultipleRegression(final double[] a, int nSample, int nColumn, final double[] b, final double[] c)
    {
        final double Q[];
        if(a == null || b == null || nSample < 2 || nColumn < 2)
            return -1;
        // Q is nColumn rows of nColumn+1 doubles, and cell (r,col) is at r*(nColumn+1)+col. For
        // nColumn = 3, row 0 is [n, Σx0, Σx1, Σy] and row 1 is [Σx0, Σx0², Σx0x1, Σx0y].
        Q = new double[(nColumn + 1) * nColumn];
        Q[0] = nSample;
        int i;
        for(i = 0; i < nColumn - 1; i++)
        {
            double d = 0.0D;
            double d2 = 0.0D;
            // k starts at predictor i in row 0 and moves down one row (nColumn values) per sample.
            int k = i;
            for(int l = 0; l < nSample; l++)
            {
                d += a[k];
                d2 += a[k] * a[k];
                k += nColumn;
            }

            Q[i + 1] = d;
            Q[(i + 1) * (nColumn + 1)] = d;
            Q[(i + 1) * (nColumn + 1) + (i + 1)] = d2;
            // Only pairs with j > i are summed, and each sum fills both mirrored cells, so Q stays
            // symmetric.
            for(int j = i + 1; j < nColumn - 1; j++)
            {
                k = i;
                int i1 = j;
                double d1 = 0.0D;
                for(int j1 = 0; j1 < nSample; j1++)
                {
                    // accumulates products of sample values, as in MultipleRegression1
                    d1 += a[k] * a[i1];
                    k += nColumn;
                    i1 += nColumn;
                }

                Q[(i + 1) * (nColumn + 1) + (j + 1)] = d1;
                Q[(j + 1) * (nColumn + 1) + (i + 1)] = d1;
            }

        }

        // After the loop i equals nColumn-1, the response column, so this walk sums y over all
        // rows.
        int j = i;
        double d3 = 0.0D;
        for(int k1 = 0; k1 < nSample; k1++)
        {
            d3 += a[j];
            j += nColumn;
        }

        Q[nColumn] = d3;
        for(i = 0; i < nColumn - 1; i++)
        {
            j = 0;
            double d5 = 0.0D;
            for(int l1 = 0; l1 < nSample; l1++)
            {
                // j is the row offset, so a[i+j] is predictor i and a[nColumn-1+j] is the response
                // of the same row.
                d5 += a[i + j] * a[(nColumn - 1) + j];
                j += nColumn;
            }

            Q[(i + 1) * (nColumn + 1) + nColumn] = d5;
        }

        int k2 = gaussianSolve(Q, nColumn, b);
        // Stats are filled only after a successful solve, once b holds the fitted coefficients.
        if(k2 == 0 && c != null)
        {
            double d4 = d3 / (double)nSample;
            c[1] = 0.0D;
            c[0] = 0.0D;
            j = 0;
            for(int i2 = 0; i2 < nSample; i2++)
            {
                int k3 = 1;
                double d6 = b[0];
                // j steps over the row's nColumn-1 predictors, so after this loop a[j] is that
                // row's response, and the j++ below moves to the next row.
                for(; k3 < nColumn; j++)
                {
                    d6 += a[j] * b[k3];
                    k3++;
                }

                // c[0] sums (fitted - mean)², the regression sum of squares, and c[1] sums (actual
                // - fitted)², the residual sum of squares.
                c[0] += (d6 - d4) * (d6 - d4);
                double d7 = c[1];
                double d8 = a[j] - d6;
                c[1] = (a[j] - d6) * d8 + d7;
                j++;
            }

            // These are the sums divided by nColumn-1 and by nSample-nColumn degrees of freedom;
            // when no residual degrees remain, c[3] is set to 0.
            c[2] = c[0] / (double)(nColumn - 1);
            if((double)nSample - (double)nColumn > 0.0D)
                c[3] = c[1] / ((double)nSample - (double)nColumn);
            else
                c[3] = 0.0D;
        }
        return k2;
    }

    /**
     * Has the same contract as MultipleRegression and repeats its steps one for one.
     */
    public static final int MultipleRegression1(final double[] a, int nSample, int nColumn, final double[] b, final double[] c)
    {
        final double Q[];
        if(a == null || b == null || nSample < 2 || nColumn < 2)
            return -1;
        Q = new double[(nColumn + 1) * nColumn];
        Q[0] = nSample;
        int i;
        for(i = 0; i < nColumn - 1; i++)
        {
            double d = 0.0D;
            double d2 = 0.0D;
            int k = i;
            for(int l = 0; l < nSample; l++)
            {
                d += a[k];
                d2 += a[k] * a[k];
                k += nColumn;
            }

            Q[i + 1] = d;
            Q[(i + 1) * (nColumn + 1)] = d;
            Q[(i + 1) * (nColumn + 1) + (i + 1)] = d2;
            for(int j = i + 1; j < nColumn - 1; j++)
            {
                k = i;
                int i1 = j;
                double d1 = 0.0D;
                for(int j1 = 0; j1 < nSample; j1++)
                {
                    d1 += a[k] * a[i1];
                    k += nColumn;
                    i1 += nColumn;
                }

                Q[(i + 1) * (nColumn + 1) + (j + 1)] = d1;
                Q[(j + 1) * (nColumn + 1) + (i + 1)] = d1;
            }

        }

        int j = i;
        double d3 = 0.0D;
        for(int k1 = 0; k1 < nSample; k1++)
        {
            d3 += a[j];
            j += nColumn;
        }

        Q[nColumn] = d3;
        for(i = 0; i < nColumn - 1; i++)
        {
            j = 0;
            double d5 = 0.0D;
            for(int l1 = 0; l1 < nSample; l1++)
            {
                d5 += a[i + j] * a[(nColumn - 1) + j];
                j += nColumn;
            }

            Q[(i + 1) * (nColumn + 1) + nColumn] = d5;
        }

        int k2 = gaussianSolve(Q, nColumn, b);
        if(k2 == 0 && c != null)
        {
            double d4 = d3 / (double)nSample;
            c[1] = 0.0D;
            c[0] = 0.0D;
            j = 0;
            for(int i2 = 0; i2 < nSample; i2++)
            {
                int k3 = 1;
                double d6 = b[0];
                for(; k3 < nColumn; j++)
                {
                    d6 += a[j] * b[k3];
                    k3++;
                }

                c[0] += (d6 - d4) * (d6 - d4);
                double d7 = c[1];
                double d8 = a[j] - d6;
                c[1] = (a[j] - d6) * d8 + d7;
                j++;
            }

            c[2] = c[0] / (double)(nColumn - 1);
            if((double)nSample - (double)nColumn > 0.0D)
                c[3] = c[1] / ((double)nSample - (double)nColumn);
            else
                c[3] = 0.0D;
        }
        return k2;
    }

    /**
     * pt holds x,y pairs interleaved, with x at 2i and y at 2i+1. Returns {intercept, slope}, or
     * null for a null pt or nSample < 1. Example (1,2),(2,4),(3,6): the means are 2 and 4, sumXX
     * is 2 and sumXY is 4, so the slope is 2 and the intercept is 0.
     */
    public static final double[] OneRegression(final double[] pt, int nSample, double[] stat)
    {
        if(pt == null || nSample < 1)
            return null;
        double sumXX = 0.0D;
        double sumXY = 0.0D;
        double sumX = 0.0D;
        double sumY = 0.0D;
        for(int i = 0; i < nSample; i++)
        {
            sumX += pt[i << 1];
            sumY += pt[(i << 1) + 1];
        }

        double aveX = sumX / (double)nSample;
        double aveY = sumY / (double)nSample;
        for(int i = 0; i < nSample; i++)
        {
            double x = pt[i << 1];
            double y = pt[(i << 1) + 1];
            sumXX += (x - aveX) * (x - aveX);
            sumXY += (x - aveX) * (y - aveY);
        }

        // If every x is equal, sumXX is 0 and this double division gives NaN or an infinity rather
        // than an exception.
        double a1 = sumXY / sumXX;
        double a0 = aveY - a1 * aveX;
        if(stat != null)
        {
            stat[1] = 0.0D;
            stat[0] = 0.0D;
            for(int i = 0; i < nSample; i++)
            {
                double x = pt[i << 1];
                double y = pt[(i << 1) + 1];
                double y2 = x * a1 + a0;
                stat[0] += (y2 - aveY) * (y2 - aveY);
                stat[1] = (y - y2) * (y - y2) + stat[1];
            }

            // stat[2] repeats the regression sum over one degree of freedom, and stat[3] is the
            // residual sum over nSample-2. The example above gives {8, 0, 8, 0}.
            stat[2] = stat[0];
            stat[3] = stat[1] / (double)(nSample - 2);
        }
        return (new double[] {
                a0, a1
        });
    }

    /**
     * Solves the n x (n+1) augmented system stored flat in a, by forward elimination and then back
     * substitution into x[0..n-1]. Returns -1 when a column has no nonzero pivot at or below the
     * diagonal.
     */
    static final int gaussianSolve(double a[], int n, double x[])
    {
        double A[][] = new double[n][];
        int i;
        for (i = 0; i < n; i++) {
            A[i] = new double[n + 1];
            System.arraycopy(a, i * (n + 1), A[i], 0, n + 1);
        }
        double fTmp[] = new double[n + 1];
        for (int k = 0; k < n - 1; k++) {
            // Rows are swapped only when the pivot is exactly 0, and the loop ends at the first
            // swap that gives a nonzero pivot. For example, A[0][0]=0 and A[1][0]=3 swaps rows 0
            // and 1.
            for (int i1 = k + 1; A[k][k] == 0 && i1 < n; i1++) {
                if (A[i1][k] != 0) {
                    System.arraycopy(A[k], 0, fTmp, 0, n + 1);
                    System.arraycopy(A[i1], 0, A[k], 0, n + 1);
                    System.arraycopy(fTmp, 0, A[i1], 0, n + 1);
                }
            }
            if (A[k][k] != 0) {
                for (int j= k + 1; j < n; j++) {
                    double fMul = A[j][k] / A[k][k];
                    for (int l = k; l <= n; l++)
                        A[j][l] -= A[k][l] * fMul;
                }
            } else {
                releaseRows(A, fTmp, n);
                return -1;
            }
        }
        // fTmp is reused here to accumulate each row's known terms during back substitution, so it
        // is cleared first.
        for (i = 0; i < n; i++)
            fTmp[i] = 0;
        x[n - 1] = A[n - 1][n] / A[n - 1][n - 1];
        for (int k = n - 2; k >= 0; k--) {
            for (int j = n - 1; j > k; j--)
                fTmp[k] += x[j] * A[k][j];
            x[k] = (A[k][n] - fTmp[k]) / A[k][k];
        }
        releaseRows(A, fTmp, n);
        return 0;
    }


    static final void releaseRows(double[][] fRes, double[] fTmp, int n){
        for (int i=0; i<n; i++)
        {
            fRes[i] = null;
        }
    }
}
