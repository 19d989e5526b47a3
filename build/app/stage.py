"""Links the first-commit sources that the build takes into target/staged-src: every file under
src/main/java except those that build/excluded-sources.txt names (path, then the reason)."""
import os
import shutil

HERE = os.path.dirname(os.path.abspath(__file__))
ROOT = os.path.abspath(os.path.join(HERE, "..", ".."))
SRC = os.path.join(ROOT, "src", "main", "java")
OUT = os.path.join(HERE, "target", "staged-src")

left_out = set()
with open(os.path.join(ROOT, "build", "excluded-sources.txt"), encoding="utf-8") as f:
    for line in f:
        line = line.strip()
        if line and not line.startswith("#"):
            left_out.add(line.split()[0])

shutil.rmtree(OUT, ignore_errors=True)
for d, _, files in os.walk(SRC):
    for name in files:
        path = os.path.join(d, name)
        rel = os.path.relpath(path, SRC)
        if rel in left_out or not name.endswith((".java", ".kt")):
            continue
        dest = os.path.join(OUT, rel)
        os.makedirs(os.path.dirname(dest), exist_ok=True)
        os.symlink(path, dest)
