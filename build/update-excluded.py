#!/usr/bin/env python3
"""Regenerates build/excluded-sources.txt of a checkout from scratch: starts from the fixed lines
(comments and the two .2 copies), compiles, leaves out every file with a compiler error, repeats until
the build compiles. Usage: python3 build/update-excluded.py [REPO_DIR]  (default: this checkout)."""
import os, re, shutil, subprocess, sys
repo = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else os.path.join(os.path.dirname(os.path.abspath(__file__)), ".."))
os.chdir(repo)
EX = 'build/excluded-sources.txt'
# lines whose reason is 'needs ...' name a non-public library member the file can't do without: kept
keep = [l for l in open(EX) if l.startswith('#') or '.2.java ' in l or '$' in l.split(' ')[0] or ' needs ' in l]
open(EX, 'w').writelines(keep)
staged = re.escape(os.path.join(repo, 'build/app/target/staged-src')) + '/'
for it in range(60):
    # Kotlin writes its classes even when javac then fails: clear them each round, or a file left out
    # later would still be found by the others.
    shutil.rmtree(os.path.join(repo, 'build/app/target/classes'), ignore_errors=True)
    r = subprocess.run(['mvn', '-B', '-q', '-o', 'compile'], capture_output=True, text=True)
    out = r.stdout + r.stderr
    if r.returncode == 0:
        n = sum(1 for l in open(EX) if not l.startswith('#'))
        print('compiles after', it, 'rounds;', n, 'files left out'); break
    errs = {}
    for m in re.finditer(r'\[ERROR\] (?:file://)?' + staged + r'(\S+?\.(?:kt|java))(?::\[?\d+[:,]\d+\]?)?:? (.*)((?:\n(?:\[ERROR\])?\s+(?:symbol|location):.*)*)', out):
        detail = ' '.join(x.replace('[ERROR]', '').strip() for x in m.group(3).splitlines() if 'symbol' in x)
        errs.setdefault(m.group(1), (m.group(2).strip() + ' ' + detail).strip())
    if not errs:
        print(out[-4000:]); sys.exit(1)
    with open(EX, 'a') as f:
        for k, v in sorted(errs.items()):
            f.write(f"{k} does not compile yet: {v[:150]}\n")
    print('round', it, 'left out', len(errs), flush=True)
