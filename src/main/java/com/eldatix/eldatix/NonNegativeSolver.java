/*
 * Finds a small-norm x that meets A·x >= b row by row by minimizing the squared norm of x plus
 * lambda times the squared shortfall of each violated row. solve raises lambda in stages. Each
 * stage runs damped Newton steps whose Hessian system is solved approximately with Gauss-Seidel
 * sweeps, and x is updated in place.
 */
package com.eldatix.eldatix;

public class NonNegativeSolver {
	float[][] A;
	float[] b;

	/**
	 * A holds one row per entry of b, and the assert only checks this when assertions are enabled.
	 */
	public NonNegativeSolver(float[][] A, float[] b) {
		this.A = A;
		this.b = b;
		assert (this.b.length == this.A.length);
	}

	private float penalizedObjective(float lambda, float[] x) {
		float v = 0;
		for (int i = 0; i < A.length; ++i) {
			// Only rows where A[i]·x falls below b[i] add to the penalty, because satisfied rows
			// give a min of zero.
			v += Math.pow(Math.min(0, dotProduct(A[i], x) - b[i]), 2);
		}
		return squaredNorm(x) + lambda * v;
	}

	/**
	 * Computes the partial derivative of the penalized objective with respect to the n-th entry of x.
	 * */
	private float gradient(int n, float lambda, float[] x) {
		// gradient of the penalty term
		float d = 0;
		for (int m = 0; m < A.length; m++) {
			float value = dotProduct(A[m], x) - b[m];
			// Rows that are already satisfied contribute nothing, which matches the penalty.
			// Example: lambda 1, A = [[1]], b = [1] and x = [0] give value -1 and gradient 2*0 +
			// 1*(-2) = -2.
			if (value < 0)
				d += value * (2 * A[m][n]);
		}

		// gradient of the squared norm
		return 2 * x[n] + lambda * d;
	}

	/**
	 * Computes the i,j-th entry of the Hessian of the penalized objective function
	 * */
	private float hessianEntry(int i, int j, float lambda, float[] input) {
		// Since lambda is positive, the diagonal is at least 2 for finite A, so the Gauss-Seidel
		// division by hessian[i][i] has a nonzero divisor.
		float entry = 2 * (i == j ? 1 : 0);
		float d = 0;
		for (int m = 0; m < A.length; m++) {
			float value = dotProduct(A[m], input) - b[m];
			if (value < 0) {
				d += 2 * A[m][i] * A[m][j];
			}
		}
		entry += lambda * d;
		return entry;
	}
	
	private float dotProduct(float[] a, float[] input) {
		assert a.length == input.length;
		float v = 0;
		for (int n = 0; n < a.length; n++) {
			v += a[n] * input[n];
		}
		return v;
	}

	private void runSteps(float[] x, float lambda) {
		for (int i = 0; i < 20; i++) {
			newtonStep(x, lambda);
		}
	}

	/**
	 * Quick simple Gauss-Seidel method to solve Hessian*x = b.
	 * */
	private float[] solveGaussSeidel(float[][] hessian, float[] b) {
		float sol[] = new float[b.length];
		for (int i = 0; i < sol.length; i++)
			sol[i] = 1;
		for (int iteration = 0; iteration < 20; iteration++) {
			for (int i = 0; i < sol.length; i++) {
				float perturbation = 0;
				for (int j = 0; j < sol.length; j++) {
					if (i == j)
						continue;
					perturbation += hessian[i][j] * sol[j];
				}
				sol[i] = (b[i] - perturbation) / hessian[i][i];
			}
		}
		return sol;
	}

	private float squaredNorm(float[] x) {
		return dotProduct(x, x);
	}

	private void newtonStep(float[] x, float lambda) {
		float[] gradient = new float[x.length];
		for (int i = 0; i < gradient.length; ++i)
			gradient[i] = gradient(i, lambda, x);
		float[][] hessian = new float[x.length][x.length];
		for (int i = 0; i < hessian.length; ++i) {
			for (int j = i; j < hessian[0].length; ++j) {
				hessian[i][j] = hessianEntry(i, j, lambda, x);
			}
		}
		// Fill entries below the diagonal:
		for (int i = 0; i < hessian.length; ++i) {
			for (int j = 0; j < i; ++j) {
				hessian[i][j] = hessian[j][i];
			}
		}
		// In the one-row example the Hessian is 2 + 2 = 4, so deltaX is -0.5 and the 0.1 step
		// factor moves x to 0.05.
		float[] deltaX = solveGaussSeidel(hessian, gradient);

		float stepFactor = 0.1f;
		for (int i = 0; i < x.length; i++)
			x[i] = x[i] - stepFactor * deltaX[i];
	}

	public void solve(float[] x) {
		float lambda = 1;
		// The objective is zero only when x is all zeros and no row is violated, and that x is
		// already the minimum.
		if (penalizedObjective(lambda, x) == 0) return;

		// Lambda takes the values 1, 10, 100, 1000 and 10000, with 20 Newton steps at each value.
		for (int i = 0; i < 5; i++) {
			runSteps(x, lambda);
			lambda *= 10;
		}

	}
}
